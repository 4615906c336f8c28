/*
 * Subclass of ChangeNameActivity that binds its view fields and offers intent builders for
 * launching it. onCreate makes this activity's notifier current while registering itself as its
 * listener, then sets the layout. Every setContentView overload notifies that listener, and
 * onViewChanged then looks up navigationBar, textField and button by id before calling initViews.
 * IntentBuilder_ remembers whether it was built from a context, a platform fragment or a support
 * fragment, so startForResult can send the launch, and any result, through the right caller.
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
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangeNameActivity_ extends ChangeNameActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Holds only the listeners registered while it is the current notifier during onCreate, which
     * here is this activity itself.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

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
        // replaceNotifier swaps the static current notifier and returns the former one, so the
        // registration in init_ lands on this activity's notifier. Restoring previousNotifier
        // afterwards keeps later registrations elsewhere off it. init_ must stay between the two
        // calls.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the notifier is restored, yet still reaches this activity's own notifier, so
        // the fields are bound and initViews runs before onCreate returns.
        setContentView(R.layout.change_name_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each overload notifies, so setting content again rebinds the fields and runs initViews
        // again, which re-reads the extra and re-attaches the click listener.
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

    /**
     * The fields are assigned before initViews because initViews uses button; if an id is missing
     * from the layout, findViewById gives null for that field.
     */
    public void onViewChanged(HasViews hasViews) {
        navigationBar = (NavigationBar) hasViews.internalFindViewById(R.id.navigationBar);
        textField = (TextField) hasViews.internalFindViewById(R.id.textField);
        button = (Button) hasViews.internalFindViewById(R.id.button);
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast takes the caller's expected type on trust; a mismatch shows up as a
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }

    /**
     * Which constructor is used decides which of fragment_ and fragmentSupport_ is set; both stay
     * null for a plain context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeNameActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, and the fragment itself is kept so a
            // result returns to that fragment rather than to its activity.
            super(fragment.getActivity(), ChangeNameActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeNameActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Checked in priority order: support fragment, then platform fragment, then an
            // Activity context, then any other context. Only the first three pass requestCode. A
            // non-Activity context, such as an application context, starts the screen without one,
            // so no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                // The overloads taking an options bundle exist only from Jelly Bean (API 16), so
                // older devices start without lastOptions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    fragment_.startActivityForResult(intent, requestCode);
                }
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    context.startActivity(intent, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            // Returned so the caller can chain further calls after the start; it wraps the same
            // context used above.
            return new PostActivityStarter(context);
        }

    }
}
