/*
 * Subclass of CustomFragment that inflates its layout and binds its views as the annotations ask.
 * onCreate registers this fragment with its own notifier. That notifier is swapped in only for the
 * call, and the previous one is restored afterwards. onCreateView inflates fragment_custom when
 * the parent returns no view. onViewCreated fires the notifier, which calls onViewChanged to look
 * up the three views by id and then run initViews. Instances come from builder(), whose build()
 * puts the builder's arguments on a new CustomFragment_.
 */
package com.dalvevia.guanguan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dalvevia.guanguan.R;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CustomFragment_
extends CustomFragment
implements HasViews,
OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle bundle) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    public View findViewById(int id) {
        // Searches only inside the inflated content view, so it returns null before onCreateView
        // and after onDestroyView.
        View view = this.contentView_ == null ? null : this.contentView_.findViewById(id);
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // replaceNotifier returns the notifier it replaced. That one is put back after
        // super.onCreate, so the registration in init_ goes only to this fragment's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.onViewChangedNotifier_);
        this.init_(bundle);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.contentView_ = super.onCreateView(layoutInflater, viewGroup, bundle);
        if (this.contentView_ == null) {
            this.contentView_ = layoutInflater.inflate(R.layout.fragment_custom, viewGroup, false);
        }
        return this.contentView_;
    }

    @Override
    public void onDestroyView() {
        // Cleared so that findViewById stops finding views of the destroyed layout.
        this.contentView_ = null;
        super.onDestroyView();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.scrollView = (PullToRefreshScrollView)hasViews.internalFindViewById(R.id.scrollView);
        this.containerView = (LinearLayout)hasViews.internalFindViewById(R.id.container);
        this.webView = (WebView)hasViews.internalFindViewById(R.id.webview);
        // Called only after all three fields are set, because initViews uses the scroll view, and
        // loading later uses the container and web view.
        this.initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.onViewChangedNotifier_.notifyViewChanged(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, CustomFragment> {
        @Override
        public CustomFragment build() {
            CustomFragment_ customFragment_ = new CustomFragment_();
            customFragment_.setArguments(this.args);
            return customFragment_;
        }
    }
}
