/*
 * Subclass of CardListActivity that sets the activity_mycards layout, binds segmentControl and
 * navigationBar by id, then runs initViews, and offers an intent builder for launching the screen.
 * onCreate swaps in this instance's notifier so init_ registers the activity with it, restores the
 * previous notifier after super.onCreate, and sets the content view last. Each setContentView
 * overload fires the notifier, which calls onViewChanged. initViews therefore runs after
 * BaseActivity has pushed the activity and CardListActivity has registered with EventBus.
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

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SegmentControl;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListActivity_ extends CardListActivity implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Builders from these methods target this subclass; the intent must also carry the "viewmodel"
     * extra that initViews reads.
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
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Set last because it triggers onViewChanged and initViews, which need super.onCreate to
        // be done.
        setContentView(R.layout.activity_mycards);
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
        // Only these two fields are bound here; initViews finds the pager and the three lists
        // itself.
        segmentControl = ((SegmentControl) hasViews.internalFindViewById(R.id.clipsegment_segment_control));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.card_navigation_bar));
        // Called only after both fields above are set, since initNavigationbar and
        // initSegmentControl use them.
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(android.app.Fragment fragment) {
            // The context is the fragment's host activity at the moment the builder is made.
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.CardListActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.CardListActivity_ .class);
            fragmentSupport_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, com.dalvevia.guanguan.activity.CardListActivity_ .class);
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
