/*
 * Subclass of StudioDetailActivity that binds its views and gives the intent builders used to
 * start it. onCreate makes its own view-change notifier current while the parent's onCreate runs,
 * so the listener registered in init_ lands on it, then restores the previous one and sets the
 * layout. Each setContentView overload notifies that notifier, which calls onViewChanged; that
 * method looks up every view field and then runs initViews. The static intent methods return an
 * IntentBuilder_ that starts this subclass from a Context or from either Fragment type.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudioDetailActivity_
        extends StudioDetailActivity
        implements HasViews, OnViewChangedListener {


    /**
     * Notifier owned by this instance; listeners registered while it is current are the ones told
     * about view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_studio_detail);
    }

    /**
     * Registers this activity on whichever notifier is current; the saved state is not used.
     */
    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        headerImageView = ((ImageView) hasViews.internalFindViewById(R.id.activity_studio_detail_iv_head));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.view_navigation_bar));
        expandButton = ((Button) hasViews.internalFindViewById(R.id.activity_studio_detail_btn_expand));
        relativeLayout = ((RelativeLayout) hasViews.internalFindViewById(R.id.activity_studio_detail_rl_top));
        cityView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_location));
        gridView = ((GridView) hasViews.internalFindViewById(R.id.activity_studio_detail_grid_view));
        headLayoutView = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_ll_header));
        tagDescriptionView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_label));
        wantCustomView = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_btn_want));
        scrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.activity_studio_detail_scroll_view));
        webView = ((WebView) hasViews.internalFindViewById(R.id.web_view));
        nameView = ((TextView) hasViews.internalFindViewById(R.id.activity_studio_detail_tv_header));
        webContainer = ((View) hasViews.internalFindViewById(R.id.activity_studio_detail_rl_web_container));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Keeps the fragment it was built from, if any, so startForResult can start the activity from
     * that fragment; the Context comes from the fragment's activity.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), StudioDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, StudioDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), StudioDetailActivity_.class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returned for the Context whichever start path was taken.
            return new PostActivityStarter(context);
        }

    }
}
