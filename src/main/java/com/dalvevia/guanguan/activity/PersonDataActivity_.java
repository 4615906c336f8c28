/*
 * Subclass of PersonDataActivity that binds its view fields and runs its init once the layout is
 * set, and offers intent builders to start it. onCreate swaps in this instance's
 * OnViewChangedNotifier, registers itself as the listener, runs the parent onCreate, restores the
 * previous notifier, then sets the v_person_data layout. Each setContentView overload notifies the
 * listener, so onViewChanged looks up the five views by id and calls init. The parent's methods
 * may only run after this binding. IntentBuilder_ chooses how to launch depending on whether it
 * was built from a support fragment, a framework fragment or a context.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PersonDataActivity_
    extends PersonDataActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listener registered in init_; it is notified after every setContentView call on
     * this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PersonDataActivity_.IntentBuilder_ intent(Context context) {
        return new PersonDataActivity_.IntentBuilder_(context);
    }

    public static PersonDataActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PersonDataActivity_.IntentBuilder_(supportFragment);
    }

    public static PersonDataActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PersonDataActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current static notifier, so this instance's notifier
        // is swapped in first, and the previous one is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so the views are bound and init runs at
        // the end of onCreate.
        setContentView(R.layout.v_person_data);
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
        // Fields are assigned before init is called, because init and every method it starts read
        // them.
        containerView = ((LinearLayout) hasViews.internalFindViewById(R.id.v_person_data_containerview));
        imageArea = ((View) hasViews.internalFindViewById(R.id.v_person_data_imagearea));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.v_person_data_navigationbar));
        exampleImageView = ((ImageView) hasViews.internalFindViewById(R.id.v_person_data_imageview));
        scrollView = ((PullToRefreshScrollView) hasViews.internalFindViewById(R.id.v_person_data_scrollview));
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PersonDataActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PersonDataActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The launching context is the fragment's activity; the fragment itself is kept so a
            // result is delivered back to it.
            super(fragment.getActivity(), PersonDataActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PersonDataActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Preference order: support fragment, then framework fragment, then an Activity
            // context. A plain context falls back to startActivity, where requestCode is not used
            // and no result comes back. Launch options are passed only on API 16 and later or
            // through ActivityCompat.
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
            // The returned starter wraps the context, even when the launch went through a
            // fragment.
            return new PostActivityStarter(context);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast lets onViewChanged receive the type it expects; a mismatched view
        // type fails there with a ClassCastException.
        return (T) findViewById(id);
    }
}
