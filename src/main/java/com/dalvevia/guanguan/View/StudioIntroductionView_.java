package com.dalvevia.guanguan.View;

import android.view.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
        // This view's own notifier is swapped in only long enough to register, then the previous
        // one is restored so outer registrations are left as they were.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public void onFinishInflate() {
        // The flag makes inflation happen once; a second pass would add a second copy of the
        // children.
        if (!viewsInflated) {
            viewsInflated = true;
            inflate(getContext(), 2130968757, this);
            viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Called from notifyViewChanged right after inflation, so every lookup finds the freshly
        // inflated children.
        titleText = ((TextView) hasViews.internalFindViewById(2131624082));
        subtitleText = ((TextView) hasViews.internalFindViewById(2131624148));
        actionButton = ((Button) hasViews.internalFindViewById(2131624079));
        coverImage = ((ImageView) hasViews.internalFindViewById(2131624292));
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
