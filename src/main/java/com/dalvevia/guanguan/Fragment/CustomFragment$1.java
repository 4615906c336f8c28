package com.dalvevia.guanguan.Fragment;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * A pull down runs the load again. Pull-up does nothing, since initViews allows pulling only from
 * the start.
 */
class CustomFragment$1
implements PullToRefreshBase.OnRefreshListener2<ScrollView> {
    final CustomFragment this$0;

    CustomFragment$1(CustomFragment customFragment) {
        this.this$0 = customFragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
        this.this$0.loadData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
    }
}
