/*
 * Click listener for the commit button built by resetOptions; each click calls
 * CustomFragment.commit.
 */
package com.dalvevia.guanguan.Fragment;

import android.view.View;

class CustomFragmentCommitClickListener
implements View.OnClickListener {
    final CustomFragment fragment;

    CustomFragmentCommitClickListener(CustomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.commit();
    }
}
