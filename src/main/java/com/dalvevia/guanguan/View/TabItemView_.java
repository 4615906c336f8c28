/*
 * Concrete TabItemView that inflates view_tab_item into itself, binds the badge, icon and title by
 * id, and then runs setupViews. Each constructor registers this view with its own notifier. The
 * first onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged.
 * build creates a tab in code and runs that step itself.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TabItemView_
    extends TabItemView
    implements HasViews, OnViewChangedListener
{

    private boolean viewsInflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public TabItemView_(Context context) {
        super(context);
        init();
    }

    public TabItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabItemView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * No XML inflation will call onFinishInflate for a tab made in code, so this calls it to
     * inflate and bind before returning.
     */
    public static TabItemView build(Context context) {

        TabItemView_ view = new TabItemView_(context);
        view.onFinishInflate();
        return view;

    }

    private void init() {
        // Swaps this instance's notifier in just for the registration, then restores the earlier
        // one, so only this view's notifier holds it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag stops a later framework call from inflating the layout a second time after
        // build already did.
        if (!viewsInflated) {
            viewsInflated = true;
            inflate(getContext(), R.layout.view_tab_item, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        badgeView = hasViews.internalFindViewById(R.id.badge);
        iconView = (ImageView) hasViews.internalFindViewById(R.id.tab_image);
        titleView = (TextView) hasViews.internalFindViewById(R.id.tab_item);
        // Binding ends with setupViews, which makes the tab listen to its own clicks.
        setupViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
