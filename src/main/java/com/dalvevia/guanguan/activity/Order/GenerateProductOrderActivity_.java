/*
 * Subclasses GenerateProductOrderActivity to set generate_product_order_layout, bind its ten view
 * fields and offer a static builder for launching it. onCreate installs this instance's
 * view-changed notifier, registers itself, runs the parent's onCreate (which registers on
 * EventBus), restores the old notifier and then sets the layout. Setting content fires
 * onViewChanged, which assigns each field by the same id named in the parent's @ViewById
 * annotations. It then calls initViews, which needs the "viewmodel" intent extra.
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
import android.widget.ImageView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.ButtonListView;
import com.dalvevia.guanguan.View.Order.OrderHeaderView;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GenerateProductOrderActivity_
    extends GenerateProductOrderActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Fired by each setContentView override. This activity registers itself on it in init_.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        // Registers on the currently installed notifier, which onCreate has just set to this
        // instance's notifier.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap must come before init_ so the static registration reaches this instance's
        // notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent's onCreate, so EventBus registration has already
        // happened by the time views are bound and initViews fills them.
        setContentView(R.layout.generate_product_order_layout);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Every field is assigned before initViews is called, because initViews and the resets it
        // runs use them at once. A view whose id names the wrong widget type fails its cast here.
        colorButtonList = ((ButtonListView) hasViews.internalFindViewById(R.id.colorButtonList));
        commitButton = ((Button) hasViews.internalFindViewById(R.id.commitButton));
        phoneField = ((TextField) hasViews.internalFindViewById(R.id.phoneField));
        cardField = ((TextField) hasViews.internalFindViewById(R.id.cardField));
        realityPayField = ((TextField) hasViews.internalFindViewById(R.id.realityPayField));
        addressField = ((TextField) hasViews.internalFindViewById(R.id.addressField));
        sizeButtonList = ((ButtonListView) hasViews.internalFindViewById(R.id.sizeButtonList));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.orderHeaderView));
        nameField = ((TextField) hasViews.internalFindViewById(R.id.nameField));
        sizeImageView = ((ImageView) hasViews.internalFindViewById(R.id.sizeImageView));
        // initViews runs each time content is set, so setting content again would re-read the
        // intent and rebuild every field.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // T is inferred from the caller, so the cast is checked only where the result is assigned.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            // Launches resolve to this subclass, so the started screen gets its layout and
            // binding.
            super(context, GenerateProductOrderActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), GenerateProductOrderActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), GenerateProductOrderActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The priority order is support fragment, then platform fragment, then context. On the
            // fragment paths the result returns to that fragment; otherwise it returns to the
            // context when that context is an Activity.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only on JELLY_BEAN and later, where the three-argument
                    // overload exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot take a result, so requestCode
                        // is unused on this path.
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
