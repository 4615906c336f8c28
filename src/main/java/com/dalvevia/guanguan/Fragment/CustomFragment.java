/*
 * Builds a form of option controls from the view model's data, shows an optional HTML block above
 * it, and sends the user's picks back to the view model. When the views are ready, the
 * pull-to-refresh scroll view starts refreshing and loadData asks the view model for data.
 * CustomFragmentLoadListener then ends the refresh and calls resetViews, which fills the web view
 * and rebuilds the controls. The commit button calls commit, which reads each slide or button-list
 * control in the order it was added. updateViewModel has to run before the views are set up,
 * because loadData dereferences the view model.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.CustomOptionContainerItem;
import com.dalvevia.guanguan.Model.CustomOptionItem;
import com.dalvevia.guanguan.Model.CustomOptionListItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.ButtonListView;
import com.dalvevia.guanguan.View.CustomSlideView;
import com.dalvevia.guanguan.ViewModel.CustomViewModel;
import com.dalvevia.guanguan.util.BrowserWebViewClient;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * Instances are the generated CustomFragment_, which inflates fragment_custom and fills the
 * annotated fields below before initViews runs.
 */
@EFragment(value=R.layout.fragment_custom)
public class CustomFragment
extends Fragment {
    @ViewById(value=R.id.container)
    protected LinearLayout containerView;
    @ViewById(value=R.id.scrollView)
    protected PullToRefreshScrollView scrollView;
    @ViewById(value=R.id.webview)
    protected WebView webView;
    /**
     * Set only through updateViewModel. loadData, resetViews and commit all read it.
     */
    private CustomViewModel viewModel = null;
    /**
     * Every view that resetOptions added to containerView, in display order: a title per option
     * list, its control if any, and the commit button. The next rebuild removes exactly these, and
     * commit reads its selections from them.
     */
    private ArrayList<View> optionsView = new ArrayList<View>();

    /**
     * Adds one entry per slide or button-list control, in display order; the instanceof checks
     * skip titles and the button. A slide gives a two-element range of option indexes, for example
     * [1, 3] for a pick from the second to the fourth option. A button list gives its selected
     * positions as returned.
     */
    final void commit() {
        ArrayList<ArrayList<Integer>> selections = new ArrayList<ArrayList<Integer>>();
        for (View view : this.optionsView) {
            if (view instanceof CustomSlideView) {
                CustomSlideView customSlideView = (CustomSlideView)view;
                ArrayList<Integer> range = new ArrayList<Integer>();
                range.add(customSlideView.getSelectedMinIndex());
                range.add(customSlideView.getSelectedMaxIndex());
                selections.add(range);
            }
            if (view instanceof ButtonListView) {
                selections.add(((ButtonListView)view).getSelectedPositions());
            }
        }
        this.viewModel.commit(selections);
    }

    /**
     * The reply goes to CustomFragmentLoadListener, which rebuilds the views only on success.
     */
    final void loadData() {
        this.viewModel.loadData(new CustomFragmentLoadListener(this));
    }

    /**
     * Removes only views it added itself, so views from the layout, such as the web view, stay in
     * place before the new controls are appended.
     */
    private void resetOptions() {
        for (View view : this.optionsView) {
            this.containerView.removeView(view);
        }
        this.optionsView.clear();
        CustomOptionContainerItem customOptionContainerItem = this.viewModel.getOptionContainerItem();
        // With no option data nothing is added, not even the commit button.
        if (customOptionContainerItem != null) {
            for (CustomOptionListItem customOptionListItem : customOptionContainerItem.items) {
                TextView titleView = new TextView(this.getActivity());
                // Title margins are the side margin on the left, right and bottom, and the title
                // top margin above.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), this.getResources().getDimensionPixelOffset(R.dimen.custom_title_margin_top), this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin));
                titleView.setLayoutParams(layoutParams);
                titleView.setText(customOptionListItem.title);
                titleView.setTextColor(this.getResources().getColor(R.color.custom_title_text_color));
                titleView.setTextSize(13.0f);
                this.containerView.addView(titleView);
                this.optionsView.add(titleView);
                // An Area list becomes a slide view over its option titles; continue skips the
                // Selections check for it.
                if (customOptionListItem.type == CustomOptionListItem.OPTION_TYPE.Area) {
                    LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    optionParams.setMargins(this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), 0, this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), 0);
                    CustomSlideView customSlideView = new CustomSlideView(this.getActivity());
                    customSlideView.setLayoutParams(optionParams);
                    ArrayList<String> titles = new ArrayList<String>();
                    for (CustomOptionItem optionItem : customOptionListItem.items) {
                        titles.add(optionItem.title);
                    }
                    customSlideView.setOptions(titles);
                    this.containerView.addView(customSlideView);
                    this.optionsView.add(customSlideView);
                    continue;
                }
                // A Selections list becomes a button list capped at maxSelectCount picks; refresh
                // runs after both the options and the cap are set. A list of any other type gets
                // only its title, so commit sends no entry for it.
                if (customOptionListItem.type == CustomOptionListItem.OPTION_TYPE.Selections) {
                    LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    optionParams.setMargins(this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), 0, this.getResources().getDimensionPixelOffset(R.dimen.custom_side_margin), 0);
                    ButtonListView buttonListView = new ButtonListView(this.getActivity());
                    buttonListView.setLayoutParams(optionParams);
                    ArrayList<String> titles = new ArrayList<String>();
                    for (CustomOptionItem optionItem : customOptionListItem.items) {
                        titles.add(optionItem.title);
                    }
                    buttonListView.setOptions(titles);
                    buttonListView.setMaxSelectCount(customOptionListItem.maxSelectCount);
                    buttonListView.refresh();
                    this.containerView.addView(buttonListView);
                    this.optionsView.add(buttonListView);
                }
            }
            // One centred commit button goes after all lists, with the extra bottom space added to
            // its vertical margin. It is kept in optionsView, so the next rebuild removes it too.
            Button button = new Button(this.getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(this.getResources().getDimensionPixelOffset(R.dimen.custom_commit_width), this.getResources().getDimensionPixelOffset(R.dimen.custom_commit_height));
            layoutParams.setMargins(0, this.getResources().getDimensionPixelOffset(R.dimen.custom_commit_margin_v), 0, this.getResources().getDimensionPixelOffset(R.dimen.custom_commit_margin_v) + this.getResources().getDimensionPixelOffset(R.dimen.custom_commit_bottom_extra));
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            button.setLayoutParams(layoutParams);
            button.setText(R.string.custom_commit);
            button.setTextSize(15.0f);
            button.setTextColor(this.getResources().getColor(R.color.custom_commit_text_color));
            button.setBackgroundResource(R.drawable.custom_commit_button_bg);
            button.setOnClickListener(new CustomFragmentCommitClickListener(this));
            this.containerView.addView(button);
            this.optionsView.add(button);
        }
    }

    /**
     * Runs after a successful load. The web view is hidden when the HTML is null or empty;
     * otherwise it is shown and filled, and the option controls are then rebuilt.
     */
    final void resetViews() {
        if (TextUtils.isEmpty(this.viewModel.getOptionContainerItem().htmlString)) {
            this.webView.setVisibility(View.GONE);
        } else {
            this.webView.setVisibility(View.VISIBLE);
            // The string is loaded as plain UTF-8 HTML, not as URL-encoded data.
            this.webView.loadDataWithBaseURL(null, this.viewModel.getOptionContainerItem().htmlString, "text/html", "UTF-8", null);
        }
        this.resetOptions();
    }

    @AfterViews
    protected void initViews() {
        // Only a pull from the top refreshes; setRefreshing(true) shows the spinner for the first
        // load, and the load listener closes it.
        this.scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        this.scrollView.setOnRefreshListener(new CustomFragmentRefreshListener(this));
        this.scrollView.setRefreshing(true);
        this.loadData();
        // The client is set after the load request, but the HTML itself is loaded only later, in
        // resetViews.
        this.webView.setWebViewClient(new BrowserWebViewClient());
    }

    /**
     * A model of any other type is ignored, and the current one stays.
     */
    public void updateViewModel(ViewModelProtocol model) {
        if (model instanceof CustomViewModel) {
            this.viewModel = (CustomViewModel)model;
        }
    }

}
