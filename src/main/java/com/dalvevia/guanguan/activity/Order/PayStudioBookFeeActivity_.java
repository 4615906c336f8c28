/*
 * Subclass of PayStudioBookFeeActivity that binds its annotated views and starts its setup.
 * onCreate installs its own OnViewChangedNotifier while super.onCreate runs and then sets the
 * layout. Each setContentView override notifies that notifier, and onViewChanged looks up every
 * bound view and calls initViews. The static intent methods return an IntentBuilder_ that starts
 * this class from a Context, a platform Fragment or a support Fragment.
 */
package com.dalvevia.guanguan.activity.Order;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.Order.OrderPayType;
import com.dalvevia.guanguan.View.Order.OrderStatusView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PayStudioBookFeeActivity_
    extends PayStudioBookFeeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it replaced. Installing onViewChangedNotifier_
        // before init_ makes the registration in init_ attach to this activity's notifier.
        // Restoring the previous one after super.onCreate keeps later registrations elsewhere off
        // it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call goes through the override below, which notifies listeners, so onViewChanged
        // and initViews run here inside onCreate once the layout is inflated.
        setContentView(R.layout.activity_pay_studiobookfee);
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
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are assigned before initViews runs so it sees bound views; a later
        // setContentView call rebinds them and runs initViews again, reloading the view model and
        // the balance.
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigation_bar));
        payTypeView = ((OrderPayType) hasViews.internalFindViewById(R.id.paytype));
        orderStatusView = ((OrderStatusView) hasViews.internalFindViewById(R.id.orderStatusView));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        timeView = ((TextView) hasViews.internalFindViewById(R.id.needPayAmount));
        commit = ((Button) hasViews.internalFindViewById(R.id.commit));
        bookFeeView = ((TextView) hasViews.internalFindViewById(R.id.bookFee));
        initViews();
    }

    public static PayStudioBookFeeActivity_.IntentBuilder_ intent(Context context) {
        return new PayStudioBookFeeActivity_ .IntentBuilder_(context);
    }

    public static PayStudioBookFeeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PayStudioBookFeeActivity_.IntentBuilder_(fragment);
    }

    public static PayStudioBookFeeActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PayStudioBookFeeActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Keeps whichever fragment it was built from so startForResult can send the result to it.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<PayStudioBookFeeActivity_ .IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, PayStudioBookFeeActivity_ .class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PayStudioBookFeeActivity_ .class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PayStudioBookFeeActivity_ .class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The support fragment is tried first, then the platform fragment (with options from
            // JELLY_BEAN on), then an Activity context through ActivityCompat. Other contexts fall
            // back to startActivity, which drops the request code because only an Activity can
            // receive a result.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (VERSION.SDK_INT >= VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // Returns a starter bound to the same context the intent was launched from.
            return new PostActivityStarter(context);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
