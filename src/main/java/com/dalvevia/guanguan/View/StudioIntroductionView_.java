/*
 * Concrete StudioIntroductionView that inflates its own layout and looks up the four child views
 * by id. Each constructor registers this view with a notifier of its own. The first
 * onFinishInflate inflates view_studio_introduction into this view and fires that notifier, whose
 * onViewChanged assigns the fields. bindData works only after that point.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class StudioIntroductionView_
    extends StudioIntroductionView
    implements HasViews, OnViewChangedListener
{

    private boolean viewsInflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public StudioIntroductionView_(Context context) {
        super(context);
        init();
    }

    public StudioIntroductionView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StudioIntroductionView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes this instance's notifier the current one only while registering, then puts the
        // earlier one back, so the registration lands on this view's notifier alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a second call from inflating the layout again and adding duplicate
        // children.
        if (!viewsInflated) {
            viewsInflated = true;
            inflate(getContext(), R.layout.view_studio_introduction, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        // The superclass callback still runs on every call, after the children exist.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Casts must match the layout's view types; an id missing from the layout leaves its field
        // null.
        titleText = ((TextView) hasViews.internalFindViewById(R.id.name));
        subtitleText = ((TextView) hasViews.internalFindViewById(R.id.description));
        actionButton = ((Button) hasViews.internalFindViewById(R.id.button));
        coverImage = ((ImageView) hasViews.internalFindViewById(R.id.logoImageView));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
