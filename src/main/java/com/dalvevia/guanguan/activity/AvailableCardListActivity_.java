/*
 * Subclass of AvailableCardListActivity that sets the activity_available_cards layout, binds the
 * listView, button and scrollView fields by id, then calls initViews, and offers an intent builder
 * for launching the screen. In onCreate this instance's notifier is swapped in as the current one,
 * so init_ registers this activity with it, and the previous notifier is put back after
 * super.onCreate. Each setContentView overload fires the notifier, which calls onViewChanged. The
 * fields are therefore filled only once a content view is set, and onCreate does that last.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AvailableCardListActivity_ extends AvailableCardListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Entry points for starting this screen: each returns a builder whose target class is this
     * subclass, so the started activity runs the field binding below.
     */
    public static IntentBuilder_ intent(android.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced; restoring it once super.onCreate
        // returns means only registrations made in between land on this instance's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last because it triggers onViewChanged, which must run after super.onCreate has
        // finished.
        setContentView(R.layout.activity_available_cards);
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout holds these widget types under these ids; findViewById gives
        // null for an id that is not in the layout.
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.cardlist_view));
        button = ((Button) hasViews.internalFindViewById(R.id.btn_submit));
        scrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.spyScrollView));
        // Runs only after all three fields are assigned, so initViews can use them.
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    /**
     * Keeps at most one fragment, and which constructor was used decides how startForResult
     * launches.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is the fragment's host activity at the moment the builder is made.
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, com.dalvevia.guanguan.activity.AvailableCardListActivity_ .class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }
}
