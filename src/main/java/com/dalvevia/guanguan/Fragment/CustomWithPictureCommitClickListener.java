/*
 * Click listener for the commit button of CustomWithPictureFragment; each click calls commit,
 * which sends only if there are photos or text.
 */
package com.dalvevia.guanguan.Fragment;

import android.view.View;

class CustomWithPictureCommitClickListener
implements View.OnClickListener {
    final CustomWithPictureFragment fragment;

    CustomWithPictureCommitClickListener(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.commit();
    }
}
