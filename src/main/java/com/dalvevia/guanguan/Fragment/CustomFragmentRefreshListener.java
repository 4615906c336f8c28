package com.dalvevia.guanguan.Fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull down runs the load again. Pull-up does nothing, since initViews allows pulling only from
 * the start.
 */
class CustomFragmentRefreshListener
implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final CustomFragment fragment;

    CustomFragmentRefreshListener(CustomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.fragment.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
    }
}
