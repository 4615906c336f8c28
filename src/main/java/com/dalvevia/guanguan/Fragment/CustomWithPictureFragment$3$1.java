package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * Delete handler for a grid cell, for the position the cell was last handed.
 */
class CustomWithPictureFragment$3$1
implements View.OnClickListener {
    final CustomWithPictureFragment$3 this$1;
    final int val$position;

    CustomWithPictureFragment$3$1(CustomWithPictureFragment$3 binder, int position) {
        this.this$1 = binder;
        this.val$position = position;
    }

    @Override
    public void onClick(View view) {
        this.this$1.this$0.deleteImageAtIndex(this.val$position);
    }
}
