package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * Delete handler for a grid cell, for the position the cell was last handed.
 */
class CustomWithPictureDeleteClickListener
implements View.OnClickListener {
    final CustomWithPictureImageBinder binder;
    final int position;

    CustomWithPictureDeleteClickListener(CustomWithPictureImageBinder binder, int position) {
        this.binder = binder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.binder.fragment.deleteImageAtIndex(this.position);
    }
}
