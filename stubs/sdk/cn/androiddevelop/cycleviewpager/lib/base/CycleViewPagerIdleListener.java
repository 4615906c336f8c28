// Stand-in for the cycle view pager library's page listener, written from the app's callers (SceneFragment, StudioFragment,
// PhotoViewActivity, OrderListActivity, CardListActivity, CollectListActivity); not the library's code.
package cn.androiddevelop.cycleviewpager.lib.base;

import android.view.View;

public interface CycleViewPagerIdleListener {
    /** A page came to show; position is its index in the list given to setData (the padded list when cycling). */
    void onPagerSelected(View view, int position);
}
