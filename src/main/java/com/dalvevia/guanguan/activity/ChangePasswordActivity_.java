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
 * This class applies the layout after onCreate and binds the five fields before initViews runs.
 */
public final class ChangePasswordActivity_ extends ChangePasswordActivity
    implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static ChangePasswordActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new ChangePasswordActivity_$IntentBuilder_(fragment);
    }

    public static ChangePasswordActivity_$IntentBuilder_ intent(Context context) {
        return new ChangePasswordActivity_$IntentBuilder_(context);
    }

    public static ChangePasswordActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new ChangePasswordActivity_$IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped so that registrations during init_ and super.onCreate attach to
        // this activity, then the previous one is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This must follow super.onCreate, because the setContentView override triggers binding
        // and initViews.
        setContentView(R.layout.change_password_view);
    }

    /**
     * Each overload notifies, so replacing the layout rebinds the fields and reruns initViews,
     * which registers the click listener again.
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
     * The binding order among fields does not matter. All must be assigned before initViews, which
     * uses commit at once.
     */
    public void onViewChanged(HasViews hasViews) {
        oldPassword = (TextField) hasViews.internalFindViewById(R.id.oldPassword);
        verifyPassword = (TextField) hasViews.internalFindViewById(R.id.verifyPassword);
        navigationBar = (NavigationBar) hasViews.internalFindViewById(R.id.navigationBar);
        newPassword = (TextField) hasViews.internalFindViewById(R.id.newPassword);
        commit = (Button) hasViews.internalFindViewById(R.id.button);
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
