/*
 * Subclass that inflates fragment_user_page, looks up each @ViewById view, and then runs
 * initViews. onCreate registers this fragment with its own notifier, onCreateView inflates the
 * layout, and onViewCreated fires the notifier so that onViewChanged assigns the fields before
 * calling initViews. Instances come from builder(), whose argument bundle is passed to the new
 * fragment.
 */
package com.dalvevia.guanguan.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.TextField;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserPageFragment_
        extends UserPageFragment
        implements HasViews, OnViewChangedListener
{

    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Searches only this fragment's inflated layout and returns null before onCreateView or after
     * onDestroyView.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this instance's notifier so the registration in init_ lands on it, then
        // restores the previous notifier so the registration does not leak to other components.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns no view by default, so the layout is inflated with
        // attachToRoot false and the container attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the root makes later findViewById calls return null instead of reaching a
        // discarded view.
        contentView_ = null;
        super.onDestroyView();
    }

    /**
     * Each cast must match the view type in the layout; initViews runs last because it uses these
     * fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        settingsButton = ((ImageButton) hasViews.internalFindViewById(R.id.userSettings));
        orderBadge = hasViews.internalFindViewById(R.id.receivedBadge);
        headImageView = ((ImageView) hasViews.internalFindViewById(R.id.headImageView));
        helpButton = ((ImageButton) hasViews.internalFindViewById(R.id.helpButton));
        nameTextView = ((TextView) hasViews.internalFindViewById(R.id.headNameTextView));
        orderView = hasViews.internalFindViewById(R.id.orderFrame);
        cardField = ((TextField) hasViews.internalFindViewById(R.id.cardField));
        inviteField = ((TextField) hasViews.internalFindViewById(R.id.inviteField));
        collectBadge = hasViews.internalFindViewById(R.id.collectBadge);
        collectView = hasViews.internalFindViewById(R.id.collectFrame);
        headCover = ((ImageView) hasViews.internalFindViewById(R.id.headCover));
        personDataField = ((TextField) hasViews.internalFindViewById(R.id.personDataField));
        balanceView = ((TextView) hasViews.internalFindViewById(R.id.balanceView));
        initViews();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the view exists, so onViewChanged can find every view by its id.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder< FragmentBuilder_ , UserPageFragment >
    {

        @Override
        public UserPageFragment build() {
            UserPageFragment_ fragment_ = new UserPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

    /**
     * Unchecked cast: the caller's target type must match the view with that id, or a
     * ClassCastException follows at assignment.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return (T) findViewById(id);
    }
}
