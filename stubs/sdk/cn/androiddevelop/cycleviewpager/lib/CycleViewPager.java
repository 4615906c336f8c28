// Stand-in for the cycle view pager library's CycleViewPager fragment, written from the app's callers (SceneFragment,
// StudioFragment, PhotoViewActivity, OrderListActivity, CardListActivity, CollectListActivity); not the library's code.
// Its view is built in code: a FrameLayout holding a support ViewPager that pages through the views given to setData.
// Cycling: callers pad their pages as [last, items..., first]; when the pager comes to rest on page 0 it jumps to the
// last real page (n), and on page n+1 to the first (1), so the listener sees positions 1..n only.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SwipeViewPager viewPager;
    private List<View> views = new ArrayList<>();
    private CycleViewPagerIdleListener listener;
    private boolean cycle;
    private boolean wheel;
    private int time = 5000;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    private final Runnable wheelTick = new Runnable() {
        @Override
        public void run() {
            if (!wheel) {
                return;
            }
            if (viewPager != null && views.size() > 1 && scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
                settle.run();
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size(), true);
            }
            handler.postDelayed(this, time);
        }
    };

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            int last = views.size() - 1;
            if (viewPager == null || !cycle || last < 2) {
                return;
            }
            int current = viewPager.getCurrentItem();
            if (current == 0) {
                viewPager.setCurrentItem(last - 1, false);
            } else if (current == last) {
                viewPager.setCurrentItem(1, false);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new SwipeViewPager(getActivity());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (cycle && views.size() > 2 && (position == 0 || position == views.size() - 1)) {
                    if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                        handler.post(settle);
                    }
                } else if (listener != null) {
                    listener.onPagerSelected(views.get(position), position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    settle.run();
                }
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        wheel = false;
        handler.removeCallbacksAndMessages(null);
    }

    /** true makes the padded ends jump to the other end, so paging never stops. */
    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    /** false stops the user from swiping between pages. */
    public void setScrollable(boolean scrollable) {
        viewPager.scrollable = scrollable;
    }

    /** true turns to the next page every {@link #setTime} milliseconds, until set false or destroyed. */
    public void setWheel(boolean wheel) {
        this.wheel = wheel;
        handler.removeCallbacks(wheelTick);
        if (wheel) {
            handler.postDelayed(wheelTick, time);
        }
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setOnCycleViewPagerListener(CycleViewPagerIdleListener listener) {
        this.listener = listener;
    }

    public void setData(List<View> views) {
        setData(views, 0);
    }

    /** showPosition counts the real pages from 0; when cycling it is shown at showPosition + 1 of the padded list. */
    public void setData(final List<View> views, int showPosition) {
        this.views = views;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(views.get(position));
                return views.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(cycle && views.size() > 2 ? showPosition + 1 : showPosition, false);
        settle.run();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class SwipeViewPager extends ViewPager {
        boolean scrollable = true;

        SwipeViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }
    }
}
