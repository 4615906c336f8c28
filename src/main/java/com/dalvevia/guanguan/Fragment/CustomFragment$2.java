package com.dalvevia.guanguan.Fragment;

import android.text.TextUtils;

import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;

class CustomFragment$2
implements ViewModelActionListener {
    final CustomFragment this$0;

    CustomFragment$2(CustomFragment customFragment) {
        this.this$0 = customFragment;
    }

    @Override
    public void onViewModelActionComplte(int action, String error) {
        // Stops the spinner whether the load worked or failed.
        this.this$0.scrollView.onRefreshComplete();
        // A null or empty error means success, so the views are rebuilt from the new data.
        if (TextUtils.isEmpty(error)) {
            this.this$0.resetViews();
        } else {
            LoadingDialogManager.getInstance().showAlert(error);
        }
    }

    @Override
    public void onViewModelActionStart(int action) {
    }
}
