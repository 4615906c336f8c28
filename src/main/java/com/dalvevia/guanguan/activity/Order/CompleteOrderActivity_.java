/*
 * Subclass of CompleteOrderActivity that finds its views and provides the intent builder used to
 * open it. During onCreate the instance's own notifier is made current so init_ registers this
 * activity as its listener; the superclass onCreate runs inside that window, then the old notifier
 * is restored and the activity_complete_order layout is set. Every setContentView overload
 * notifies, which runs onViewChanged: it assigns all ten view fields and then calls initViews, so
 * the screen is filled only after a layout is in place.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderIntroductionView;
import com.dalvevia.guanguan.View.Order.OrderStatusView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CompleteOrderActivity_
    extends CompleteOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered by init_; firing it from setContentView is what triggers the
     * view lookup.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: registration in init_ and the superclass onCreate both see this notifier
        // as current, and restoring the previous one stops it catching unrelated registrations.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here, after super.onCreate, fires onViewChanged, so initViews runs
        // within onCreate.
        setContentView(R.layout.activity_complete_order);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; a layout whose id maps to a different view
        // class fails here with a ClassCastException.
        balancePayView = ((TextView) hasViews.internalFindViewById(R.id.balancepay));
        aliPayView = ((TextView) hasViews.internalFindViewById(R.id.alipay));
        userInfoView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.user_info));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commit));
        productView = ((OrderIntroductionView) hasViews.internalFindViewById(R.id.product_info));
        statusView = ((OrderStatusView) hasViews.internalFindViewById(R.id.status));
        wechatPayView = ((TextView) hasViews.internalFindViewById(R.id.wechatpay));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationbar));
        headerView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.header));
        timeTextView = ((TextView) hasViews.internalFindViewById(R.id.time));
        // initViews reads the intent extra and uses every field above, so it must come after all
        // the assignments.
        initViews();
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

        public IntentBuilder_(Fragment fragment) {
            // Uses the fragment's host activity as the context, which requires the fragment to be
            // attached.
            super(fragment.getActivity(), CompleteOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(Context context) {
            super(context, CompleteOrderActivity_.class);
        }

        public IntentBuilder_(android.support.v4.app.Fragment supportFragment) {
            super(supportFragment.getActivity(), CompleteOrderActivity_.class);
            fragmentSupport_ = supportFragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starts from the support fragment first, then the platform fragment, then the
            // context; lastOptions is forwarded on every path except the support-fragment call and
            // the pre-API-16 branches.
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
                        // A non-Activity context gets a plain start with no result delivery, so
                        // requestCode is dropped.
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
