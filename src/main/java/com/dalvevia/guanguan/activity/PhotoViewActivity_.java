/*
 * Subclass of PhotoViewActivity that runs initViews once the layout is set and provides intent
 * builders to start it. onCreate swaps in this instance's notifier, registers itself as the
 * listener, runs the parent onCreate, restores the previous notifier and then sets
 * v_photo_view_pager. Every setContentView overload notifies the listener, which calls initViews.
 * No view fields are bound here, because the parent looks up its pager fragment itself.
 * IntentBuilder_ launches from a support fragment, a framework fragment or a context, in that
 * order of preference.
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

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PhotoViewActivity_
    extends PhotoViewActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Receives the listener registered in init_ and is notified after each setContentView call.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static PhotoViewActivity_.IntentBuilder_ intent(Context context) {
        return new PhotoViewActivity_.IntentBuilder_(context);
    }

    public static PhotoViewActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PhotoViewActivity_.IntentBuilder_(supportFragment);
    }

    public static PhotoViewActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PhotoViewActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to the current static notifier, so this instance's notifier
        // must be in place before it runs, and the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here leads to onViewChanged, so initViews runs at the end of
        // onCreate, once the pager fragment exists in the layout.
        setContentView(R.layout.v_photo_view_pager);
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
        // Runs once per setContentView call and only starts the parent's setup, since there are no
        // fields to bind.
        initViews();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PhotoViewActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, PhotoViewActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Launches from the fragment's activity but keeps the fragment, so a requested result
            // returns to it.
            super(fragment.getActivity(), PhotoViewActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PhotoViewActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is tried first, then a framework fragment, then an Activity
            // context. A non-Activity context uses startActivity, which ignores requestCode, so no
            // result is delivered. Options are passed only on API 16 and later or through
            // ActivityCompat.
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
            // The starter is built from the context, whichever branch did the launch.
            return new PostActivityStarter(context);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast returns the view as the caller's expected type; a wrong type fails at
        // the caller's assignment.
        return (T) findViewById(id);
    }
}
