/*
 * Subclass that carries out the setup the annotations on SalesListActivity ask for, and offers a
 * builder for intents that start this activity. onCreate swaps in its own notifier, registers
 * itself and runs the parent onCreate, which registers with EventBus. It then sets the layout, and
 * the setContentView override fires onViewChanged, which finds the three views by id and calls
 * initViews. Callers start the activity through intent(...), which launches from a support
 * fragment, a framework fragment, an activity or a plain context.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SalesDetailView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesListActivity_
    extends SalesListActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap lasts only while init_ and the parent onCreate run, so listeners
        // registered then attach to this activity's notifier; the previous notifier is put back
        // afterward.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after super.onCreate, so initViews runs only once the parent's
        // onCreate work is done.
        setContentView(R.layout.salelist_layout);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant fires onViewChanged. Setting the content again therefore
        // re-finds the views and calls initViews again, which rebuilds the list and starts another
        // load.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        salesDetailView = ((SalesDetailView) hasViews.internalFindViewById(R.id.sales));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.navigationbar));
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.list));
        // This runs only after all three fields are assigned, because initViews uses them straight
        // away.
        initViews();
    }

    public static SalesListActivity_.IntentBuilder_ intent(Context context) {
        return new SalesListActivity_.IntentBuilder_(context);
    }

    public static SalesListActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SalesListActivity_.IntentBuilder_(fragment);
    }

    public static SalesListActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new SalesListActivity_.IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SalesListActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, SalesListActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SalesListActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), SalesListActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch order is support fragment first, then framework fragment, then the context.
            // lastOptions goes along only where the call accepts it: JELLY_BEAN and up for
            // fragments and non-activity contexts.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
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

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails with ClassCastException where the
        // result is assigned, as in onViewChanged.
        return (T) findViewById(id);
    }
}
