/*
 * Subclass that binds views and builds start intents for CollectListActivity. onCreate installs
 * its own OnViewChangedNotifier while super.onCreate runs, restores the previous one, then sets
 * the activity_list layout. Each setContentView override notifies listeners, which reaches
 * onViewChanged; that looks up navigationBar and segmentControl and then runs initViews.
 * IntentBuilder_ starts the activity from a Context, a support Fragment or a platform Fragment,
 * and startForResult picks the matching start call.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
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

public final class CollectListActivity_
    extends CollectListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was active, which is kept so it can be put
        // back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Runs while this activity's own notifier is installed, so the registration made in init_
        // lands on it.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the notifier is restored triggers onViewChanged, so initViews
        // runs only once super.onCreate has finished.
        setContentView(R.layout.activity_list);
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which is this activity's own because of
        // the swap in onCreate.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so every call looks the views up again and reruns
        // initViews.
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
        // Views are found by their layout ids; an id missing from the layout leaves the field null
        // before initViews uses it.
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationBar));
        segmentControl = ((SegmentControl) hasViews.internalFindViewById(R.id.segmentControl));
        initViews();
    }

    /**
     * Static entry points; callers start the activity through the returned builder.
     */
    public static CollectListActivity_ .IntentBuilder_ intent(Context context) {
        return new CollectListActivity_ .IntentBuilder_(context);
    }

    public static CollectListActivity_ .IntentBuilder_ intent(Fragment supportFragment) {
        return new CollectListActivity_ .IntentBuilder_(supportFragment);
    }

    public static CollectListActivity_ .IntentBuilder_ intent(android.app.Fragment fragment) {
        return new CollectListActivity_ .IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CollectListActivity_ .IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, by the matching constructor, and both stay null
         * for the Context constructor.
         */
        private android.app.Fragment fragment_;
        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CollectListActivity_ .class);
        }

        public IntentBuilder_(Fragment fragmentSupport) {
            super(fragmentSupport.getActivity(), CollectListActivity_ .class);
            fragmentSupport_ = fragmentSupport;
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), CollectListActivity_ .class);
            fragment_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Start order: support fragment, then platform fragment, then an Activity context; any
            // other context uses plain startActivity, where the request code is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // Options are passed only from Jelly Bean on, since the Bundle-taking
                    // overloads begin at that API level.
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
            // Returned whichever branch started the activity, built from the same context.
            return new PostActivityStarter(context);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The unchecked cast defers type errors to the caller, so a view of another type throws
        // ClassCastException where the result is assigned.
        return (T) findViewById(id);
    }
}
