package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * Commit click. The empty-form check and the disabling happen in commit().
 */
class CustomWithPictureFragment$6
implements View.OnClickListener {
    final CustomWithPictureFragment this$0;

    CustomWithPictureFragment$6(CustomWithPictureFragment customWithPictureFragment) {
        this.this$0 = customWithPictureFragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.commit();
    }
}
