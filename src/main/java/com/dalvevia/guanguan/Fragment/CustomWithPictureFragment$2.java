package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * The add button opens the photo picker, which is still subject to the login check in selectPhoto.
 */
class CustomWithPictureFragment$2
implements View.OnClickListener {
    final CustomWithPictureFragment this$0;

    CustomWithPictureFragment$2(CustomWithPictureFragment customWithPictureFragment) {
        this.this$0 = customWithPictureFragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.selectPhoto();
    }
}
