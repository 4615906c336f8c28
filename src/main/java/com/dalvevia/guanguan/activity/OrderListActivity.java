/*
 * Shows the user's orders in three pull-to-refresh lists (all, in progress, completed) that sit on
 * pages of a cycling pager and are mirrored by a segment control. An OrderListViewModel passed in
 * the intent holds the order lists and a pageIndex field that the pager listener, the segment
 * listener and bindData all read or write, which keeps the pager, the tabs and row binding on the
 * same list. Loads go through loadMoreData, whose completion callback stops the refresh spinners
 * and updates the count of the adapter named by the operation type. Order events from EventBus
 * trigger a reload, and the activity acts as the row binder for all three adapters.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.OrderItem;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SegmentControl;
import com.dalvevia.guanguan.ViewModel.OrderListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.SegmentControlIndexListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.order_list_activity)
public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ListItemBinder,
        ViewModelActionListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Both fields are filled in by OrderListActivity_ once the layout is set, before initViews
     * runs.
     */
    @ViewById(R.id.navigationBar)
    protected NavigationBar navigationBar;
    @ViewById(R.id.segmentControl)
    protected SegmentControl segmentControl;

    /**
     * Taken from the launching intent in initViews. Page index 1, 2 and 3 select the all,
     * in-progress and completed lists, which match pager items 1 to 3 and segment indexes 0 to 2.
     */
    OrderListViewModel viewModel;

    PullToRefreshListView allListView;
    PullToRefreshListView goingListView;
    PullToRefreshListView completeListView;
    /**
     * Pages handed to the pager, in this order: a spare page, all, in progress, completed, and
     * another spare page.
     */
    private ArrayList<View> views = new ArrayList<>();
    CycleViewPager viewPager;

    /**
     * One adapter per list. Each is created with a count argument of 0 and gets its count from the
     * matching view model list after a load finishes.
     */
    ItemListAdapter allAdapter = null;
    ItemListAdapter goingAdapter = null;
    ItemListAdapter completeAdapter = null;

    /**
     * Cached child views of one order row. newView creates it and stores it as the row's tag, and
     * bindData reads it back so the views are not looked up again.
     */
    class ViewHolder {
        public TextView orderNumberView;
        public TextView orderStatusView;
        public ImageView imageView;
        public TextView nameView;
        public TextView valueView;
        public TextView timeView;
        public TextView button;
    }

    private void initNavigationbar() {

    }

    /**
     * Builds the three lists from one shared layout. Each list can be pulled from both ends and
     * reports its refreshes and clicks to this activity. This must run before initViewPager, which
     * hands the views list to the pager.
     */
    private void initOrderListViews() {
        this.allAdapter = new ItemListAdapter(0, this);
        View allView = LayoutInflater.from(this).inflate(R.layout.common_tag_listview, null);
        allListView = (PullToRefreshListView) allView.findViewById(R.id.listView);
        allListView.setMode(PullToRefreshBase.Mode.BOTH);
        allListView.setOnRefreshListener(this);
        allListView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.commm_horizon_list_divider_width));
        allListView.setOnItemClickListener(this);
        allListView.setAdapter(this.allAdapter);

        this.goingAdapter = new ItemListAdapter(0, this);
        View goingView = LayoutInflater.from(this).inflate(R.layout.common_tag_listview, null);
        goingListView = (PullToRefreshListView) goingView.findViewById(R.id.listView);
        goingListView.setMode(PullToRefreshBase.Mode.BOTH);
        goingListView.setOnRefreshListener(this);
        goingListView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.commm_horizon_list_divider_width));
        goingListView.setOnItemClickListener(this);
        goingListView.setAdapter(this.goingAdapter);

        this.completeAdapter = new ItemListAdapter(0, this);
        View completeView = LayoutInflater.from(this).inflate(R.layout.common_tag_listview, null);
        completeListView = (PullToRefreshListView) completeView.findViewById(R.id.listView);
        completeListView.setMode(PullToRefreshBase.Mode.BOTH);
        completeListView.setOnRefreshListener(this);
        completeListView.getRefreshableView().setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.commm_horizon_list_divider_width));
        completeListView.setOnItemClickListener(this);
        completeListView.setAdapter(this.completeAdapter);

        // 首尾各加一个页面，供循环翻页使用
        views.add(LayoutInflater.from(this).inflate(R.layout.common_tag_listview, null));
        // The real lists sit at pager items 1, 2 and 3, so subtracting one from the pager item
        // gives the segment index.
        views.add(allView);
        views.add(goingView);
        views.add(completeView);
        views.add(LayoutInflater.from(this).inflate(R.layout.common_tag_listview, null));
    }

    /**
     * Tapping a tab moves the pager to the matching page. When the view model says that list needs
     * data, the tab also shows the list's spinner and starts a fresh load.
     */
    private void initSegmentControl() {
        segmentControl.setOnSegmentControlIndexChangedListener(new SegmentControlIndexListener() {

            @Override
            public void onSegmentControlIndexChanged(SegmentControl segmentControl, int index) {

                // The page index is one more than the segment index. For example, tab 2
                // (completed) becomes page 3 and pager item 3.
                viewModel.pageIndex = index + 1;
                viewPager.getViewPager().setCurrentItem(viewModel.pageIndex);
                if (viewModel.needLoadData()) {
                    switch (index) {
                        case 0:
                            allListView.setRefreshing(true);
                            break;
                        case 1:
                            goingListView.setRefreshing(true);
                            break;
                        case 2:
                            completeListView.setRefreshing(true);
                            break;
                        default:
                            break;
                    }
                    loadMoreData(false);
                }
            }
        });
        // Tab titles are in pager order: all, in progress, completed.
        ArrayList<String> array = new ArrayList<>();
        array.add("全部");
        array.add("进行中");
        array.add("已完成");
        segmentControl.setTitleList(array);
    }

    /**
     * The pager is a fragment declared in the activity layout, with cycling and swiping both
     * enabled.
     */
    private void initViewPager() {
        viewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.frament);
        viewPager.setCycle(true);
        viewPager.setScrollable(true);
        viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() {
            @Override
            public void onPagerSelected(View view, int item) {
                // The page index equals the pager item, so pages 1 to 3 select tabs 0 to 2. The
                // spare items 0 and 4 fall to the default case, so no spinner is started for them.
                viewModel.pageIndex = item;
                segmentControl.setCurrentIndex(item - 1);
                if (viewModel.needLoadData()) {
                    switch (item) {
                        case 1:
                            allListView.setRefreshing(true);
                            break;
                        case 2:
                            goingListView.setRefreshing(true);
                            break;
                        case 3:
                            completeListView.setRefreshing(true);
                            break;
                        default:
                            break;
                    }
                    loadMoreData(false);
                }
            }
        });
        viewPager.setData(views);
    }

    /**
     * Passes false for an initial or pull-down load and true for a pull-up. Completion is handled
     * by its own listener here, not by the activity's listener methods.
     */
    final void loadMoreData(boolean more) {
        viewModel.loadMoreData(more, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int operationType) {

            }

            @Override
            public void onViewModelActionComplte(int operationType, String errorMessage) {

                // All three spinners are stopped, so no list is left spinning no matter which page
                // started the load.
                allListView.onRefreshComplete();
                goingListView.onRefreshComplete();
                completeListView.onRefreshComplete();
                // The operation type names the list that was loaded: 1 is all, 2 is in progress, 3
                // is completed. Any other value updates no count.
                switch (operationType) {
                    case 1:
                        allAdapter.setCount(viewModel.getAllItems().size());
                        break;
                    case 2:
                        goingAdapter.setCount(viewModel.getGoingItems().size());
                        break;
                    case 3:
                        completeAdapter.setCount(viewModel.getCompleteItems().size());
                        break;
                    default:
                        break;
                }

                // A null or empty message raises no alert.
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    /**
     * Inflates an order row only when no recycled view is passed in, and attaches a ViewHolder to
     * it. A recycled row is returned as it is and filled later by bindData.
     */
    @Override
    public View newView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflate = LayoutInflater.from(this);
            convertView = inflate.inflate(R.layout.listview_item_order, null);
            ViewHolder holder = new ViewHolder();
            holder.orderNumberView = (TextView) convertView.findViewById(R.id.orderNumberView);
            holder.orderStatusView = (TextView) convertView.findViewById(R.id.orderStatusView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.nameView = (TextView) convertView.findViewById(R.id.nameView);
            holder.valueView = (TextView) convertView.findViewById(R.id.valueView);
            holder.timeView = (TextView) convertView.findViewById(R.id.timeView);
            holder.button = (TextView) convertView.findViewById(R.id.button);
            convertView.setTag(holder);
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {

        // Rows are filled from the list of the page currently shown, chosen by pageIndex rather
        // than by which adapter asks. Any other page index leaves items null and the row
        // untouched.
        ArrayList<OrderItem> items = null;
        if (viewModel.pageIndex == 1) {
            items = viewModel.getAllItems();
        } else if (viewModel.pageIndex == 2) {
            items = viewModel.getGoingItems();
        } else if (viewModel.pageIndex == 3) {
            items = viewModel.getCompleteItems();
        }

        // A position past the end of the chosen list is skipped, and the row keeps whatever it
        // showed before.
        if (items != null && position < items.size()) {

            OrderItem item = items.get(position);
            ViewHolder viewHolder = (ViewHolder) view.getTag();

            viewHolder.orderNumberView.setText("订单号：" + item.orderNumber);
            // The button is hidden first because rows are reused. Only the waiting-to-pay and
            // paying states show it again.
            viewHolder.button.setVisibility(View.GONE);
            switch (item.status) {
                case WAIT_PAY:
                    viewHolder.orderStatusView.setTextColor(getResources().getColor(R.color.common_high_red));
                    // A waiting-to-pay order with a two-element booking date gets the booked label
                    // instead of the awaiting-payment label.
                    if (item.bookDate != null && item.bookDate.length == 2) {
                        viewHolder.orderStatusView.setText("已预约");
                    } else {
                        viewHolder.orderStatusView.setText("待支付");
                    }
                    viewHolder.button.setText("去支付");
                    viewHolder.button.setVisibility(View.VISIBLE);
                    break;
                case PAYING:
                    viewHolder.orderStatusView.setTextColor(getResources().getColor(R.color.common_high_red));
                    viewHolder.orderStatusView.setText("支付中");
                    viewHolder.button.setText("继续支付");
                    viewHolder.button.setVisibility(View.VISIBLE);
                    break;
                case PAYED:
                    viewHolder.orderStatusView.setTextColor(getResources().getColor(R.color.common_high_red));
                    viewHolder.orderStatusView.setText("已支付");
                    break;
                case COMPLETE:
                case COMMENT:
                    viewHolder.orderStatusView.setTextColor(getResources().getColor(R.color.common_text_gray));
                    viewHolder.orderStatusView.setText("已完成");
                    break;
                case CANCELED:
                    viewHolder.orderStatusView.setTextColor(getResources().getColor(R.color.common_text_dark));
                    viewHolder.orderStatusView.setText("已取消");
                    break;
                default:
                    break;
            }
            ImageLoaderUtil.displayImage(item.productCoverUrl, viewHolder.imageView, null);
            viewHolder.nameView.setText(item.productName);
            // With a two-element booking date, this line shows the booking and reads the second
            // element as an hour; for example, {"X", "14"} gives "预约：X 14:00". Otherwise it shows
            // the order price after a yuan sign.
            if (item.bookDate != null && item.bookDate.length == 2) {
                viewHolder.valueView.setText("预约：" + item.bookDate[0] + " " + item.bookDate[1] + ":00");
            } else {
                viewHolder.valueView.setText("￥" + item.orderPrice);
            }
            viewHolder.timeView.setText(item.createDate);
        }
    }

    // Override Component Function

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with unregistering in onDestroy, so events stop reaching this
        // activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 接收通知
    public void onEvent(EventMessageItem messageItem) {

        // Payment completion, cancellation and deletion change order states, so these three ids
        // reload the lists from the start. A null message or any other id is ignored.
        if (messageItem != null) {
            if (messageItem.id == EventMessageItem.MESSAGE_ID_PAYMENT_COMPLETE
                    || messageItem.id == EventMessageItem.MESSAGE_ID_ORDER_CANCEL
                    || messageItem.id == EventMessageItem.MESSAGE_ID_ORDER_DELETE) {

                loadMoreData(false);
            }
        }
    }

    @AfterViews
    protected void initViews() {

        // The intent must carry the view model under "viewmodel", because later code uses it
        // without a null check. The pager needs the pages built by initOrderListViews, so the
        // steps run in this order. After them, the all list shows its spinner for the first load.
        viewModel = (OrderListViewModel) getIntent().getSerializableExtra("viewmodel");
        initNavigationbar();
        initOrderListViews();
        initViewPager();
        initSegmentControl();
        allListView.setRefreshing(true);
        loadMoreData(false);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMoreData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMoreData(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header row in the position, so the index is shifted
        // down by one. For example, position 1 opens the detail at index 0.
        viewModel.intoDetailAtIndex(position - 1);
    }

    @Override
    public void onViewModelActionStart(int operationType) {

    }

    /**
     * Handles completion the same way as the callback in loadMoreData. It stops every spinner,
     * updates the count for operation type 1, 2 or 3, and alerts on a non-empty error.
     */
    @Override
    public void onViewModelActionComplte(int operationType, String errorMessage) {
        allListView.onRefreshComplete();
        goingListView.onRefreshComplete();
        completeListView.onRefreshComplete();
        switch (operationType) {
            case 1:
                allAdapter.setCount(viewModel.getAllItems().size());
                break;
            case 2:
                goingAdapter.setCount(viewModel.getGoingItems().size());
                break;
            case 3:
                completeAdapter.setCount(viewModel.getCompleteItems().size());
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(errorMessage)) {
            LoadingDialogManager.getInstance().showAlert(errorMessage);
        }
    }
}
