package com.dalvevia.guanguan.activity.Order;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevia.guanguan.View.GridView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that finds the views of ChooseStudioTimeActivity and then runs its initViews. Launch
 * this class through the intent() factories, not the base class.
 */
public final class ChooseStudioTimeActivity_
    extends ChooseStudioTimeActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public static ChooseStudioTimeActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ChooseStudioTimeActivity_$IntentBuilder_(fragment);
    }

    public static ChooseStudioTimeActivity_$IntentBuilder_ intent(Context context) {
        return new ChooseStudioTimeActivity_$IntentBuilder_(context);
    }

    public static ChooseStudioTimeActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChooseStudioTimeActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in only around super.onCreate, so the registration in init_ goes
        // to this activity's own notifier. The previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This comes after super.onCreate, so the notification, and with it onViewChanged and
        // initViews, runs once the base onCreate has finished.
        setContentView(2130968610);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs on every setContentView overload, so initViews runs again each time the content is
        // replaced.
        container = hasViews.internalFindViewById(2131624086);
        gridView = ((GridView) hasViews.internalFindViewById(2131624096));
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

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
