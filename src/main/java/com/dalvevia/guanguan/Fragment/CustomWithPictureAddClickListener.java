/*
 * Click listener for the add button of CustomWithPictureFragment; each click calls selectPhoto,
 * which may open the photo picker.
 */
package com.dalvevia.guanguan.Fragment;

import android.view.View;

class CustomWithPictureAddClickListener
implements View.OnClickListener {
    final CustomWithPictureFragment fragment;

    CustomWithPictureAddClickListener(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.selectPhoto();
    }
}
