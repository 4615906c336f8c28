package com.dalvevia.guanguan.Fragment;

import android.view.View;
import android.widget.AdapterView;

class CustomWithPictureFragment$4
implements AdapterView.OnItemClickListener {
    final CustomWithPictureFragment this$0;

    CustomWithPictureFragment$4(CustomWithPictureFragment customWithPictureFragment) {
        this.this$0 = customWithPictureFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the last cell, the add-photo image, opens the picker. Tapping a photo does nothing.
        if (position == this.this$0.imageArray.size() - 1) {
            this.this$0.selectPhoto();
        }
    }
}
