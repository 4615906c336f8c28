/*
 * Follows the commit request of CustomWithPictureFragment: it shows the loading dialog when the
 * request starts. When it ends, it closes the dialog and re-enables the commit button that commit
 * disabled.
 */
package com.dalvevia.guanguan.Fragment;

import android.text.TextUtils;

import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;

class CustomWithPictureCommitReplyListener
implements ViewModelActionListener {
    final CustomWithPictureFragment fragment;

    CustomWithPictureCommitReplyListener(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onViewModelActionComplte(int action, String error) {
        LoadingDialogManager.getInstance().dismissDialog();
        this.fragment.commitButton.setEnabled(true);
        if (TextUtils.isEmpty(error)) {
            // On success it shows a fixed message and clears the form. The photo list goes back to
            // holding only the add image, the grid shrinks and hides, and the text and placeholder
            // are reset.
            LoadingDialogManager.getInstance().showAlert("\u60a8\u7684\u9700\u6c42\u5df2\u6536\u5230\uff0c\u7a0d\u540e\u5c06\u6709\u65f6\u5c1a\u987e\u95ee\u4e0e\u60a8\u8054\u7cfb\u3002");
            this.fragment.initImageArray();
            // initImageArray has just recycled the sent bitmaps, so the adapter count is updated
            // straight away to the new size of one.
            this.fragment.adapter.setCount(this.fragment.imageArray.size());
            this.fragment.changeGridViewVisibility();
            this.fragment.editText.setText(null);
            this.fragment.changePlaceHolderVisibility();
        } else {
            // On failure the photos and text are left as they are.
            LoadingDialogManager.getInstance().showAlert(error);
        }
    }

    @Override
    public void onViewModelActionStart(int action) {
        LoadingDialogManager.getInstance().showLoading();
    }
}
