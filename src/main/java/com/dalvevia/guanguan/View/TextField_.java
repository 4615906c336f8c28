/*
 * Concrete TextField that inflates view_textfield into itself, binds all nine child views by id
 * and then runs setupViews, which copies the stored settings onto them. Each constructor registers
 * this view with its own notifier. The first onFinishInflate inflates the layout and fires that
 * notifier, which calls onViewChanged. Any use of the child views must come after that point.
 */
package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TextField_
    extends TextField
    implements HasViews, OnViewChangedListener
{

    private boolean viewsInflated = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public TextField_(Context context) {
        super(context);
        init();
    }

    public TextField_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextField_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Makes this instance's notifier the current one only long enough to register this view
        // with it, then restores the previous one, so the registration belongs to this view alone.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen only once even if onFinishInflate runs again, so
        // children are never added twice.
        if (!viewsInflated) {
            viewsInflated = true;
            inflate(getContext(), R.layout.view_textfield, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        // The superclass callback runs on every call, after the children exist.
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field must match its view type in the layout; an id the layout lacks leaves its
        // field null.
        titleImage = (ImageView) hasViews.internalFindViewById(R.id.textfield_titleimageview);
        rightBorder = hasViews.internalFindViewById(R.id.textfield_right_border);
        contentEditText = (EditText) hasViews.internalFindViewById(R.id.textfield_contentedittext);
        leftBorder = hasViews.internalFindViewById(R.id.textfield_left_border);
        titleTextView = (TextView) hasViews.internalFindViewById(R.id.textfield_titletext);
        contentTextView = (TextView) hasViews.internalFindViewById(R.id.textfield_contenttextview);
        topBorder = hasViews.internalFindViewById(R.id.textfield_top_border);
        bottomBorder = hasViews.internalFindViewById(R.id.textfield_bottom_border);
        rightImage = (ImageView) hasViews.internalFindViewById(R.id.textfield_rightimageview);
        // Runs only after every field is assigned, since refreshViews touches all of them. The
        // constructor has already read the XML attributes by this point.
        setupViews();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
