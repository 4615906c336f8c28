package com.dalvevia.guanguan.Fragment;

import android.view.View;

/**
 * Click handler for the commit button that resetOptions adds.
 */
class CustomFragment$3
implements View.OnClickListener {
    final CustomFragment this$0;

    CustomFragment$3(CustomFragment customFragment) {
        this.this$0 = customFragment;
    }

    @Override
    public void onClick(View view) {
        this.this$0.commit();
    }
}
