/*
 * Subclass that supplies view lookup and injection for SceneFragment. onCreate registers this
 * object with its own change notifier, and onViewCreated fires that notifier, which calls
 * onViewChanged to assign listView and then run initViews. The inflated root view is kept in
 * contentView_ from onCreateView until onDestroyView, and findViewById searches only inside it.
 * Instances are built through builder(), which attaches the builder's arguments.
 */
package com.dalvevia.guanguan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SceneFragment_
    extends SceneFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public static SceneFragment_ .FragmentBuilder_ builder() {
        return new SceneFragment_ .FragmentBuilder_();
    }

    /**
     * Returns null both before onCreateView and after onDestroyView, when no root view is held.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so the registration in init_ goes to it, then
        // restores the previous notifier after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates fragment_scene itself when the superclass returns no view, without attaching it
        // to the container.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_scene, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared before the superclass call, so view lookups fail from here on.
        contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // listView must be assigned before initViews, which uses it right away.
        listView = ((PullToRefreshListView) hasViews.internalFindViewById(R.id.scene_listview));
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the new view, and triggers onViewChanged on this
        // instance.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<SceneFragment_ .FragmentBuilder_ , SceneFragment>
    {


        @Override
        public SceneFragment build() {
            SceneFragment_ fragment_ = new SceneFragment_();
            // Fragment arguments collected by the builder are attached before the instance is
            // returned.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
