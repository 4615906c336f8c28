/*
 * Subclass of ChangePasswordActivity that binds its five view fields and offers intent builders
 * for launching it. onCreate makes this activity's notifier current while it registers itself as a
 * listener, then sets the layout. Each setContentView overload notifies the listener, so
 * onViewChanged finds the fields by id and calls initViews. IntentBuilder_ records whether it came
 * from a context, a platform fragment or a support fragment, and startForResult uses that to
 * choose which object starts the screen and receives any result.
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

public final class ChangePasswordActivity_ extends ChangePasswordActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Only this activity registers on it, during the window in onCreate when it is the current
     * notifier.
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
        // replaceNotifier returns the notifier that was current, so it can be put back once init_
        // has registered this activity. Moving init_ outside these two calls would attach the
        // listener to the wrong notifier, and the fields would never be bound.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here fires onViewChanged, so the views are bound and initViews has
        // run before onCreate returns.
        setContentView(R.layout.change_password_view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every overload notifies, so any later content change rebinds all fields and runs
        // initViews again, re-reading the extra and replacing the click listener.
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
     * The lookup order among the fields does not matter; all of them must be assigned before
     * initViews, which uses commit.
     */
    public void onViewChanged(HasViews hasViews) {
        oldPassword = (TextField) hasViews.internalFindViewById(R.id.oldPassword);
        verifyPassword = (TextField) hasViews.internalFindViewById(R.id.verifyPassword);
        navigationBar = (NavigationBar) hasViews.internalFindViewById(R.id.navigationBar);
        newPassword = (TextField) hasViews.internalFindViewById(R.id.newPassword);
        // The button is looked up by the id button but stored in commit, matching the explicit id
        // on the field.
        commit = (Button) hasViews.internalFindViewById(R.id.button);
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast relies on the caller's expected type; a wrong type fails with
        // ClassCastException at the assignment.
        return (T) findViewById(id);
    }

    /**
     * Exactly one constructor runs, leaving at most one of fragment_ and fragmentSupport_ set; a
     * plain context leaves both null.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the context, and the fragment is kept so the
            // result is delivered to it.
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority is support fragment, platform fragment, Activity context, then any other
            // context. Only the last branch drops requestCode, because a non-Activity context
            // cannot receive a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                // Starting with an options bundle needs Jelly Bean (API 16) or later; before that,
                // lastOptions is ignored.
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
            // Wraps the same context so the caller can chain more calls after the launch.
            return new PostActivityStarter(context);
        }

    }
}
