package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * Delete handler for a grid cell. Its position is fixed when that cell's view is first inflated.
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
