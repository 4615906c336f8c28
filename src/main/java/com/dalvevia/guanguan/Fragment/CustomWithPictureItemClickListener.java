package com.dalvevia.guanguan.Fragment;

import android.view.View;
import android.widget.AdapterView;

class CustomWithPictureItemClickListener
implements AdapterView.OnItemClickListener {
    final CustomWithPictureFragment fragment;

    CustomWithPictureItemClickListener(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the last cell, the add-photo image, opens the picker. Tapping a photo does nothing.
        if (position == this.fragment.imageArray.size() - 1) {
            this.fragment.selectPhoto();
        }
    }
}
