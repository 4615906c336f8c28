/*
 * Handles the load reply for CustomFragment. The spinner stops in both cases; then an empty error
 * rebuilds the page, and a non-empty one is shown as an alert.
 */
package com.dalvevia.guanguan.Fragment;

import android.text.TextUtils;

import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;

class CustomFragmentLoadListener
implements ViewModelActionListener {
    final CustomFragment fragment;

    CustomFragmentLoadListener(CustomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewModelActionComplte(int action, String error) {
        // This runs before the error check, so a failed load does not leave the spinner running.
        this.fragment.scrollView.onRefreshComplete();
        if (TextUtils.isEmpty(error)) {
            this.fragment.resetViews();
        } else {
            LoadingDialogManager.getInstance().showAlert(error);
        }
    }

    @Override
    public void onViewModelActionStart(int action) {
    }
}
