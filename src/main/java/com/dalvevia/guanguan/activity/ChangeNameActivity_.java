package com.dalvevia.guanguan.activity;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Start this class rather than ChangeNameActivity. It binds the views and applies the layout after
 * onCreate.
 */
public final class ChangeNameActivity_ extends ChangeNameActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChangeNameActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ChangeNameActivity_$IntentBuilder_(fragment);
    }

    public static ChangeNameActivity_$IntentBuilder_ intent(Context context) {
        return new ChangeNameActivity_$IntentBuilder_(context);
    }

    public static ChangeNameActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangeNameActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during init_ and super.onCreate must attach to this activity's
        // notifier. The previous notifier is restored afterwards so the swap does not leak into
        // other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must run after super.onCreate. The override below fires onViewChanged, which binds
        // the fields and then calls initViews.
        setContentView(R.layout.change_name_view);
    }

    /**
     * Every setContentView overload notifies, so any later layout change rebinds the fields and
     * runs initViews again.
     */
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * findViewById returns null for an id missing from the layout. initViews then fails on button,
     * so all fields are assigned before it runs.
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
        return (T) findViewById(id);
    }
}
