/*
 * Subclass that binds this screen's views and offers intent builders to launch it. onCreate
 * installs its own OnViewChangedNotifier, registers itself while that notifier is current, runs
 * the parent onCreate, restores the previous notifier and then sets the layout. Each
 * setContentView override fires the notifier, and onViewChanged looks up every view field and
 * calls initViews. IntentBuilder_ starts the activity from a Context, a framework Fragment or a
 * support Fragment.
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
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class GenerateStudioBookOrderActivity_ extends GenerateStudioBookOrderActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is installed at that moment, so it must
        // happen after swapping in this instance's notifier and before restoring the previous one;
        // otherwise onViewChanged would never be called.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after the parent onCreate, so initViews runs only once the base setup
        // and EventBus registration are done.
        setContentView(R.layout.generate_studio_book_order_activity);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Firing after every content change means a later setContentView call rebinds all view
        // fields and runs initViews again, re-reading the intent extra and re-attaching listeners.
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
        // Fields must be assigned before initViews, which dereferences them; a view missing from
        // the layout leaves its field null.
        commitButton = ((Button) hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_commit_btn));
        bookFeeArea = hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_book_fee_area);
        bookFeeTextView = ((TextView) hasViews.internalFindViewById(R.id.gg_generate_studio_book_order_book_fee_text));
        timeField = ((TextField) hasViews.internalFindViewById(R.id.gg_order_book_tv_time));
        distanceField = ((TextView) hasViews.internalFindViewById(R.id.gg_order_book_tv_distance));
        orderHeaderView = ((OrderHeaderView) hasViews.internalFindViewById(R.id.gg_order_book_models));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.gg_order_book_title_bar));
        initViews();
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a view of the wrong type fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) findViewById(id);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, GenerateStudioBookOrderActivity_.class);
        }

        /**
         * Keeps the fragment so startForResult can route the result back to it; the fragment must
         * be attached, since its activity is used as the context.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), com.dalvevia.guanguan.activity.Order.GenerateStudioBookOrderActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Prefers the support fragment, then the framework fragment, which gets launch options
         * only on Jelly Bean and later, then an Activity context through ActivityCompat. A
         * non-Activity context cannot receive a result, so it falls back to startActivity and the
         * request code is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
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
