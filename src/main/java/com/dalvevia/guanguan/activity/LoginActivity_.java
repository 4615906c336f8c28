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
 * Subclass that binds the six views by id and then runs initViews. Launch this class, not
 * LoginActivity.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this activity with the notifier active during super.onCreate. The old
        // notifier is restored afterwards, so later registrations do not land on this one.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate returns, and the setContentView override then triggers
        // onViewChanged.
        setContentView(R.layout.activity_login);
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

    public static LoginActivity_$IntentBuilder_ intent(Context context) {
        return new LoginActivity_$IntentBuilder_(context);
    }

    public static LoginActivity_$IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new LoginActivity_$IntentBuilder_(supportFragment);
    }

    public static LoginActivity_$IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_$IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fields are set before initViews, which attaches click listeners to commitButton,
        // forgetPasswordView and registerView.
        passwordField = ((TextField) hasViews.internalFindViewById(R.id.tf_password));
        forgetPasswordView = hasViews.internalFindViewById(R.id.book_forget_password);
        commitButton = ((Button) hasViews.internalFindViewById(R.id.btn_login));
        navigationBar = ((NavigationBar) hasViews.internalFindViewById(R.id.nb_navigation));
        registerView = hasViews.internalFindViewById(R.id.register_button);
        phoneField = ((TextField) hasViews.internalFindViewById(R.id.tf_phone));
        initViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
