/*
 * Base for the app's activities: each instance is pushed onto the shared ActivityStack when
 * created and handed to its finishActivity on destroy, and resume and pause are reported to
 * PageTracker.
 */
package com.dalvevia.guanguan.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvevia.guanguan.analytics.PageTracker;
import com.dalvevia.guanguan.util.ActivityStack;

public class BaseActivity extends Activity {

    public BaseActivity() {
        super();
    }

    /**
     * Closes through ActivityStack rather than finish, using the same call that onDestroy makes.
     */
    public void dismiss() {
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pushed after super.onCreate, so a subclass that calls super first is already on the
        // stack before it builds its views.
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.trackPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.trackResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
