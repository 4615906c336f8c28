/*
 * Shows a studio's detail screen: a header, share and collect buttons in the navigation bar, an
 * HTML description in a WebView that can be expanded or collapsed, and a two-column product grid.
 * The view model arrives serialized in the intent extra "viewmodel" and is read in initViews,
 * which runs once the views are bound; every later method reads or acts through that field. The
 * first load and both pull directions go through loadMoreData, whose callback either refills the
 * header via fillData or resizes the grid. The activity is the grid adapter's ListItemBinder
 * through newView and bindData, and it is registered on the default EventBus from onCreate to
 * onDestroy for share results and user changes.
 */
package com.dalvevia.guanguan.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.StudioDetailViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.BrowserWebViewClient;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_studio_detail)
public class StudioDetailActivity extends BaseActivity implements ListItemBinder {

    @ViewById(R.id.view_navigation_bar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.activity_studio_detail_btn_expand)
    protected Button expandButton;

    @ViewById(R.id.activity_studio_detail_scroll_view)
    protected PullToRefreshScrollView scrollView;

    @ViewById(R.id.web_view)
    protected WebView webView;

    @ViewById(R.id.activity_studio_detail_grid_view)
    protected GridView gridView;

    @ViewById(R.id.activity_studio_detail_iv_head)
    protected ImageView headerImageView;

    @ViewById(R.id.activity_studio_detail_tv_header)
    protected TextView nameView;

    @ViewById(R.id.activity_studio_detail_tv_location)
    protected TextView cityView;

    @ViewById(R.id.activity_studio_detail_tv_label)
    protected TextView tagDescriptionView;

    @ViewById(R.id.activity_studio_detail_rl_top)
    protected RelativeLayout relativeLayout;

    @ViewById(R.id.activity_studio_detail_ll_header)
    protected View headLayoutView;

    @ViewById(R.id.activity_studio_detail_btn_want)
    protected View wantCustomView;

    @ViewById(R.id.activity_studio_detail_rl_web_container)
    protected View webContainer;

    /**
     * Read from the intent in initViews; it supplies all shown data and carries out every user
     * action.
     */
    StudioDetailViewModel viewModel;

    /**
     * Its count is set to the product list size after each product load, and its items are drawn
     * by this activity's newView and bindData.
     */
    ItemListAdapter adapter;
    /**
     * Current state of the description panel, flipped by expandButton; initViews sets it to false
     * through doExpand(false).
     */
    boolean isExpanded;

    private static final int MESSAGE_DISMISS_WEB = 1;
    private static final int MESSAGE_SHOW_WEB = 2;

    /**
     * Built on the thread that creates the activity, so the web container's visibility changes
     * there; going through messages lets the hide be delayed and then cancelled by a later expand.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_DISMISS_WEB:
                    webContainer.setVisibility(View.GONE);
                    break;
                case MESSAGE_SHOW_WEB:
                    webContainer.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * isMore is false for the first load, pull-down and a user change, and true for pull-up; the
     * view model reports back through the listener.
     */
    final void loadMoreData(final boolean isMore) {
        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int action) {

            }

            @Override
            public void onViewModelActionComplte(int action, String error) {
                // Ends the pull indicator before anything else, so it also stops when the load
                // failed.
                scrollView.onRefreshComplete();
                // action 1 delivers the studio's details, any other the product list
                if (action == 1) {
                    fillData();
                } else {
                    // The count is set even when it is zero, so an empty result empties the grid.
                    adapter.setCount(viewModel.getProductListItems()
                            .size());
                    // The grid and its title row start hidden in initViews; they are shown once a
                    // load returns at least one product and are never hidden again here.
                    if (viewModel.getProductListItems().size() > 0) {
                        relativeLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);

                    }
                }
                // The error alert is shown for either action, after the views have been updated.
                if (!TextUtils.isEmpty(error)) {
                    LoadingDialogManager.getInstance().showAlert(error);
                }
            }
        });
    }

    /**
     * Copies the studio's fields from the view model into the title, web view, collect icon,
     * header image and text rows.
     */
    final void fillData() {
        navigationBar.setTitle(viewModel.getStudioName());
        navigationBar.updateViews();

        String htmlString = viewModel.getHtmlString();
        // Loaded as plain UTF-8 HTML, not as URL-encoded data, so "%" and "#" stay as they are.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
        updateCollect(viewModel.getIsCollected());

        ImageLoaderUtil.displayImage(viewModel.getHeadImageUrl(), headerImageView, null);

        nameView.setText(viewModel.getDesinerName());
        cityView.setText(viewModel.getCityAndDistance());

        tagDescriptionView.setText(viewModel.getFlagDescription());
    }

    /**
     * Each setter call on the navigation bar is followed by updateViews, here and in initViews, so
     * the bar is redrawn.
     */
    final void updateCollect(boolean isCollected) {

        if (isCollected) {
            navigationBar
                    .setRightButton2Resid(R.drawable.d_industry_detail_collection_icon_hover);
        } else {
            navigationBar
                    .setRightButton2Resid(R.drawable.d_industry_detail_collection_icon);
        }
        navigationBar.updateViews();
    }

    /**
     * The icon flips before the request, then is set again from the view model's flag when it
     * completes. Example: a studio not yet collected shows the hover icon at once; if the flag is
     * still false afterwards, the plain icon comes back.
     */
    final void collect() {
        updateCollect(!viewModel.getIsCollected());

        viewModel.doCollect(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int action) {

            }

            @Override
            public void onViewModelActionComplte(int action, String error) {
                updateCollect(viewModel.getIsCollected());
            }
        });
    }

    /**
     * No listener is passed; the only share handling in this class is the share-complete event in
     * onEvent.
     */
    final void share() {
        viewModel.doShare();

    }

    /**
     * Expanding shows the web container at once; collapsing scrolls the inner ScrollView to its
     * top, swaps the label and arrow, and hides the container 300 ms later.
     */
    final void doExpand(boolean isExpanded) {
        this.isExpanded = isExpanded;
        if (this.isExpanded) {

            expandButton.setText("收起");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_detail_up);
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
            // A collapse still waiting to hide the web container is dropped.
            mHandler.removeMessages(MESSAGE_DISMISS_WEB);
            mHandler.sendEmptyMessage(MESSAGE_SHOW_WEB);

        } else {
            ScrollView scrollView1 = scrollView.getRefreshableView();
            scrollView1.fullScroll(ScrollView.FOCUS_UP);
            expandButton.setText("展开");
            Drawable drawable = getResources().getDrawable(
                    R.drawable.icon_detail_down);
            expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    drawable, null);
            // The delay lets the scroll to the top start before the content shrinks; an expand
            // within those 300 ms cancels the hide.
            mHandler.sendEmptyMessageDelayed(MESSAGE_DISMISS_WEB, 300);

        }
    }

    /**
     * The view model must be read first, since the title and all listeners use it; the method ends
     * by starting the first load and collapsing the description.
     */
    @AfterViews
    protected void initViews() {
        viewModel = (StudioDetailViewModel) getIntent().getSerializableExtra(
                "viewmodel");
        navigationBar.setTitle(viewModel.getStudioName());
        navigationBar.setRightButton1Resid(R.drawable.d_industry_detail_share_icon);
        navigationBar
                .setRightButton2Resid(R.drawable.d_industry_detail_collection_icon);
        navigationBar.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        navigationBar
                .setRightButton1ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                });
        navigationBar
                .setRightButton2ClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        collect();
                    }
                });
        navigationBar.updateViews();

        scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

                loadMoreData(true);
            }
        });

        webView.setWebViewClient(new BrowserWebViewClient());

        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doExpand(!isExpanded);

            }
        });

        adapter = new ItemListAdapter(0, this);
        gridView.setAdapter(adapter);

        // Items are 272 units wide on a 640-unit design width, scaled to the screen. Example: a
        // 1080 px screen gives 272*1080/640 = 459, so with 30 px paddings each side the spacing is
        // 1080 - 30 - 30 - 918 = 102 px.
        float itemwidth = 272f * ScreenAdapter
                .getScreenWidth() / 640f;
        int horizontalSpacing = ScreenAdapter.getScreenWidth()
                - getResources().getDimensionPixelOffset(
                R.dimen.activity_studio_detail_header_padding_left)
                - getResources().getDimensionPixelOffset(
                R.dimen.activity_studio_detail_header_padding_right)
                - (int) (itemwidth * 2);
        gridView.setHorizontalSpacing(horizontalSpacing);

        // Hidden until a product load returns items.
        relativeLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewModel.intoProductDetail(position);
            }
        });

        wantCustomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewModel.intoBookPage();
            }
        });

        // Shows the refresh indicator for the first load, which the next line starts directly.
        scrollView.setRefreshing(true);
        loadMoreData(false);
        // Starts collapsed, so the web container disappears 300 ms after the screen is set up.
        doExpand(false);
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_product, null);
            ImageView imageView = (ImageView) convertView
                    .findViewById(R.id.item_product_iv_icon);
            ScreenAdapter.setViewSize(272F, 340F, imageView);
        }

        return convertView;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {

        if (position < viewModel.getProductListItems().size()) {
            ProductListItem item = viewModel.getProductListItems().get(position);

            ImageView imageView = (ImageView) view
                    .findViewById(R.id.item_product_iv_icon);
            TextView salesPriceView = (TextView) view.findViewById(R.id.item_product_tv_sales_price);
            TextView priceView = (TextView) view.findViewById(R.id.item_product_tv_price);
            ImageLoaderUtil.displayImage(item.coverUrl, imageView, null);
            // The prices are compared exactly. The int casts truncate, so 99.9 shows as "￥99".
            // The strike-through is added to the paint's other flags. It is never cleared on a
            // recycled view, but its text is set to null.
            if (item.price != item.salesPrice) {
                priceView.setText("￥" + (int) item.price);
                priceView.getPaint().setFlags(priceView.getPaint().getFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                priceView.setText(null);
            }
            // The sales price is always shown, whether or not a list price is struck through.
            salesPriceView.setText("￥" + (int) item.salesPrice);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus for each posted EventMessageItem. A share result with a null obj shows a
     * success alert, a String obj is shown as the error, and any other obj is ignored. A user
     * change reloads from the first page.
     */
    public void onEvent(EventMessageItem message) {
        // 11 carries the share result: null on success, else an error text
        if (message.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE) {

            if (message.obj == null) {
                LoadingDialogManager.getInstance().showAlert("分享成功");
            } else if (message.obj instanceof String) {
                String errorString = (String) message.obj;
                LoadingDialogManager.getInstance().showAlert(errorString);

            }
        } else if (message.id == EventMessageItem.MESSAGE_ID_CHANGE_USER) {
            loadMoreData(false);
        }
    }
}
