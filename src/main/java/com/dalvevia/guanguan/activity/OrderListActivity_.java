/*
 * Subclass of OrderListActivity that sets the order list layout in onCreate, binds the navigation
 * bar and segment control from it, and then calls initViews. A notifier swapped in around
 * super.onCreate registers this activity as its view-change listener. Each setContentView overload
 * fires that notifier, so the bindings and initViews run again whenever content is set.
 * IntentBuilder_ starts the activity from a context, a framework fragment or a support fragment.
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

public final class OrderListActivity_
    extends OrderListActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Each instance owns its own notifier. It is installed as the current notifier only during
     * onCreate, so the registration in init_ lands on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must wrap init_ so the listener registers with this instance's notifier. The
        // earlier notifier is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last fires onViewChanged, so views are bound and initViews runs after
        // super.onCreate has registered with EventBus.
        setContentView(R.layout.order_list_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These lookups by id fill the annotated fields before initViews uses them.
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationBar));
        segmentControl = ((SegmentControl) hasViews.internalFindViewById(R.id.segmentControl));
        initViews();
    }

    public static OrderListActivity_.IntentBuilder_ intent(Context context) {
        return new OrderListActivity_.IntentBuilder_(context);
    }

    public static OrderListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new OrderListActivity_.IntentBuilder_(fragment);
    }

    public static OrderListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new OrderListActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<OrderListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, OrderListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), OrderListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), OrderListActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Chooses the starter in priority order: support fragment, framework fragment, activity,
         * then plain context. The options bundle goes to the framework calls only on API 16 and
         * later, where those overloads exist. From a context that is not an activity, a plain
         * start is used and requestCode is dropped, so no result comes back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions );
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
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

    /**
     * The unchecked cast lets callers receive any View subtype. A wrong type fails with
     * ClassCastException where the result is assigned.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
