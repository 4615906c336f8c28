/*
 * Shows a sale list whose rows, header countdown and single-sale detail all come from a
 * SaleListViewModel passed in the launching intent under "viewmodel". Once the views exist,
 * initViews builds the pull-to-refresh list and the detail view, then requests the first page.
 * Both views send their pulls through loadMoreData. Its completion callback stops the refresh
 * spinners, sets the adapter count and picks which of the two views is visible. The view model
 * pushes countdown ticks to salesProductLeftTimeChanged, which redraws the header, and EventBus
 * messages either show a share result or reload the list after a user change.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.SalesListItem;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SalesDetailView;
import com.dalvevia.guanguan.ViewModel.SaleListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.CellViewProvider;
import com.dalvevia.guanguan.interfaces.LeftTimeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 特卖列表界面
 */
@EActivity(R.layout.salelist_layout)
public class SalesListActivity extends BaseActivity implements LeftTimeChangedListener {

    private static final int DAY_IN_SECONDS = 3600 * 24;

    /**
     * The row count is pushed in through setCount after each load, and the CellViewProvider built
     * in initListView draws the rows.
     */
    private ItemListAdapter adapter;

    @ViewById(R.id.navigationbar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.list)
    protected PullToRefreshListView listView;

    @ViewById(R.id.sales)
    protected SalesDetailView salesDetailView;

    /**
     * Set from the intent in initViews; onDestroy calls destroy on it.
     */
    SaleListViewModel viewModel;

    //header中剩余时间的显示
    TextView leftTimeView;

    /**
     * 根据数据的多少来刷新显示listview还是scrollview
     */
    final void changeViewVisiblityIfNeed(){

        boolean isListMode;

        // A null list, meaning nothing has been reported yet, or more than one item keeps the
        // list. Exactly one item, or an empty list, switches to the single-sale view. For example,
        // 3 items give list mode and 1 item gives detail mode.
        if (viewModel.getSalesListItems() == null || viewModel.getSalesListItems().size() > 1){
            isListMode = true;
        } else {
            isListMode = false;
        }

        if (isListMode){

            listView.setVisibility(View.VISIBLE);
            salesDetailView.setVisibility(View.GONE);

        } else {

            listView.setVisibility(View.GONE);
            salesDetailView.setVisibility(View.VISIBLE);
        }
    }

    private void initListHeader(){

        View view = LayoutInflater.from(this).inflate(R.layout.salelistheader, null);
        leftTimeView = (TextView) view.findViewById(R.id.leftTime);
        ListView list = listView.getRefreshableView();
        // The header is added as not selectable, so taps on it never reach the item click
        // listener.
        list.addHeaderView(view, null, false);
    }

    private void initListView() {

        // BOTH lets a pull from the top reload the first page and a pull from the bottom fetch the
        // next one, mapped below to loadMoreData(false) and loadMoreData(true).
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                loadMoreData(true);
            }
        });

        // Rows get their views from newView, keyed by viewTypeAtPosition, and their content from
        // bindData; the count stays at whatever setCount last gave.
        adapter = new ItemListAdapter(0, 2, new CellViewProvider() {
            @Override
            public void bindData(int position, View view, ViewGroup parent) {

                // position is used as the item index here. An index at or past the list size
                // returns early and leaves the recycled row showing what it last held.
                if(position >= viewModel.getSalesListItems().size())
                    return;

                SalesListItem item = viewModel.getSalesListItems().get(position);

                ImageView iconView = (ImageView) view.findViewById(R.id.saleIcon);
                TextView priceView = (TextView) view.findViewById(R.id.salePrice);
                TextView marketPriceView = (TextView) view.findViewById(R.id.marketPrice);
                TextView leftNumberView = (TextView) view.findViewById(R.id.leftNumber);

                ImageLoaderUtil.displayImage(item.coverUrl, iconView, null);
                // Prices keep their fraction, so a sale price of 99.9 shows as "￥ 99.9".
                priceView.setText("￥ " + item.salesPrice);

                // The strike runs over the whole string, label included, so "原价：199" is struck
                // through in full.
                SpannableString content = new SpannableString("原价：" + item.price);
                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                content.setSpan(strikethroughSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                marketPriceView.setText(content);

                String left = "仅剩" + item.leftNumber + "件";

                SpannableString spannableString = new SpannableString(left);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.Red));
                spannableString.setSpan(foregroundColorSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // This span is set after the red one and runs from index 2 up to the last
                // character. With 15 left, "仅剩15件" has its "15" drawn yellow over the red, while
                // "仅剩" and "件" stay red.
                ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.Yellow));
                spannableString.setSpan(foregroundColorSpan2, 2, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                leftNumberView.setText(spannableString);
            }

            @Override
            public View newView(int type, View convertView, ViewGroup parent) {

                if(convertView == null){

                    // Even types get the first row layout and odd types the second; because
                    // viewTypeAtPosition returns position % 2, consecutive rows alternate layouts.
                    if (type % 2 == 0){

                        convertView = LayoutInflater.from(SalesListActivity.this).inflate(R.layout.saleslistitemview1, null);

                    } else {

                        convertView = LayoutInflater.from(SalesListActivity.this).inflate(R.layout.saleslistitemview2, null);
                    }

                    // The icon is sized only when a row is first inflated; recycled rows keep the
                    // size they got then.
                    ImageView iconView = (ImageView) convertView.findViewById(R.id.saleIcon);
                    ScreenAdapter.setViewSize(422.0F, 542.0F, iconView);

                }

                return convertView;
            }

            @Override
            public int viewTypeAtPosition(int position) {

                final int typeCount = 2;

                return position % typeCount;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Clicks are shifted back by two rows before indexing the view model, and anything
                // at or below that offset clamps to 0. Position 2 opens item 0, position 5 opens
                // item 3, and positions 0 to 2 all open item 0.
                int i = position - 2;
                if (i <= 0){

                    i = 0;
                }
                viewModel.intoSalesDetailAtIndex(i);
            }
        });

        // The header goes in before setAdapter, so the list wraps the adapter together with its
        // header.
        initListHeader();
        listView.setAdapter(adapter);
        ((ListView)listView.getRefreshableView()).setDividerHeight(0);
    }

    private void initNavigationbar(){
    }

    private void initSalesView() {

        // The single-sale view pages through the same loadMoreData as the list, so either view can
        // drive loading.
        salesDetailView.setOnRefreshListener2(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {

                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {

                loadMoreData(true);
            }
        });
    }

    /**
     * 加载更多数据
     */
    final void loadMoreData(boolean isMore){

        // isMore false asks the view model for a fresh first page and true asks for the next page;
        // the result comes back through the listener below.
        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {

            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {

                //加载完成后，停止刷新
                listView.onRefreshComplete();
                salesDetailView.stopRefreshing();

                if(!TextUtils.isEmpty(errorMessage)){

                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
                // While the view model still reports no list, the adapter count and the visible
                // view stay as they were. updateViewForDataChanged runs first, so the count and
                // the detail model are in place before the chosen view is shown.
                if (viewModel.getSalesListItems() != null){
                    updateViewForDataChanged();
                    changeViewVisiblityIfNeed();
                }
            }
        });
    }

    /**
     * 更新显示的viewmodel
     */
    final void updateViewForDataChanged(){

        if (viewModel.getSalesListItems() != null){
            adapter.setCount(viewModel.getSalesListItems().size());

            // Only a list of exactly one item feeds the detail view, which matches the case in
            // which changeViewVisiblityIfNeed shows it.
            if (viewModel.getSalesListItems().size() == 1){
                salesDetailView.setViewModel(viewModel.salesDetailViewModel());
            }
        }
    }

    @AfterViews
    protected void initViews(){

        // A missing extra leaves null here, and the next line then throws NullPointerException.
        viewModel = (SaleListViewModel)getIntent().getSerializableExtra("viewmodel");
        viewModel.setLeftTimeChangedListener(this);
        initNavigationbar();
        initListView();
        initSalesView();
        // The spinner shows right away for the first load; the completion callback stops it
        // through onRefreshComplete.
        listView.setRefreshing(true);
        loadMoreData(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Registration makes onEvent receive EventMessageItem posts until onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        viewModel.destroy();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEvent(EventMessageItem msg){

        // A share result shows a default success text when it carries no payload, or the payload
        // itself when that is a String; any other payload type shows nothing. A user change
        // reloads the first page.
        if(msg.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE){

            if(msg.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE){
                if(msg.obj == null)
                    LoadingDialogManager.getInstance().showAlert("分享成功");
                else if(msg.obj instanceof String)
                    LoadingDialogManager.getInstance().showAlert((String)msg.obj);
            }

        } else if (msg.id == EventMessageItem.MESSAGE_ID_CHANGE_USER){

            loadMoreData(false);
        }
    }

    @Override
    public void salesProductLeftTimeChanged(int leftTime) {

        // The leftTime argument is not used; the view model's current value is read instead. The
        // header is set on the UI thread whatever thread the tick arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                int leftTime = viewModel.getLeftTimeInSeconds();

                final int minuteInSecond = 60;
                final int hourInSecond = 3600;
                final int dayInSeconds = 3600 * 24;

                String leftString;
                // Worked example for 200000 s: day 2, hour 7, minute 33, seconds 20.
                int day = leftTime / dayInSeconds;
                int hour = (leftTime % dayInSeconds) / hourInSecond;
                int minute = (leftTime % hourInSecond) / minuteInSecond;
                int seconds = leftTime % (minuteInSecond);

                // Up to and including day 3, the days fold into the hours. hour + day * 24 is
                // added as ints before any string joining, so 200000 s shows "55：33：20". There is
                // no zero padding, so 5 seconds shows as "5".
                if (day <= 3){

                    leftString = hour + day * 24 + "：" + minute + "：" + seconds;

                    leftTimeView.setText("距离结束：" + leftString);

                } else {

                    // Beyond three days the seconds are dropped, so 400000 s shows "4天15时6分".
                    leftString = day + "天" + hour + "时" + minute + "分";
                    leftTimeView.setText("距离结束：" + leftString);
                }
            }
        });

    }

}
