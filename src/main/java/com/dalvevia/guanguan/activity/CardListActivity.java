/*
 * Shows the user's cards in three pull-to-refresh lists (unused, used, expired) placed in a
 * cycling view pager, with a segment control above that follows the selected page. The
 * CardListViewModel arrives in the launching intent under "viewmodel" and holds the card lists and
 * the current pageIndex. The activity asks it to load, and when it reports completion with an
 * action type, the matching adapter is resized. Pager page and segment index stay in step through
 * pageIndex, which is the segment index plus one. All three adapters hand row creation and binding
 * to this activity, and an EventBus card-activation message triggers a reload.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;
import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.View.DashLineView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SegmentControl;
import com.dalvevia.guanguan.ViewModel.CardListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.SegmentControlIndexListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_mycards)
public class CardListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2, ListItemBinder {

    /**
     * Not bound by id; initViewPager takes it from the FragmentManager.
     */
    CycleViewPager viewPager;
    PullToRefreshListView unUsedListView;
    PullToRefreshListView usedListView;
    PullToRefreshListView expiredListView;
    /**
     * Read from the intent in initViews; its pageIndex is set to the pager item on every page or
     * segment change.
     */
    CardListViewModel viewModel;
    /**
     * Pages handed to the pager: index 1 unused, 2 used, 3 expired, with blank pages at 0 and 4.
     */
    private ArrayList<View> views = new ArrayList<View>();
    ItemListAdapter unUsedAdapter = null;
    ItemListAdapter usedAdapter = null;
    ItemListAdapter expiredAdapter = null;
    @ViewById(R.id.card_navigation_bar)
    protected NavigationBar navigationBar;
    @ViewById(R.id.clipsegment_segment_control)
    protected SegmentControl segmentControl;

    private void initCardlistViews() {
        // All three adapters use this activity as binder. bindData picks the list from the list
        // view that asks, and each count stays 0 until a load completes.
        unUsedAdapter = new ItemListAdapter(0, this);
        // Each list comes from its own inflation of the same layout, so the shared id
        // cardlist_view is looked up only within that page.
        View unused = LayoutInflater.from(this).inflate(R.layout.item_available_cardlist, null);
        unUsedListView = ((PullToRefreshListView) unused.findViewById(R.id.cardlist_view));

        // BOTH enables pull-down (onPullDownToRefresh, loadMoreData(false)) and pull-up
        // (onPullUpToRefresh, loadMoreData(true)).
        unUsedListView.setMode(Mode.BOTH);
        unUsedListView.setOnRefreshListener(this);
        ((ListView)unUsedListView.getRefreshableView()).setDividerHeight(0);
        unUsedListView.setAdapter(unUsedAdapter);

        usedAdapter = new ItemListAdapter(0, this);
        View used = LayoutInflater.from(this).inflate(R.layout.item_available_cardlist, null);
        usedListView = ((PullToRefreshListView) used.findViewById(R.id.cardlist_view));
        usedListView.setMode(Mode.BOTH);
        usedListView.setOnRefreshListener(this);
        ((ListView)usedListView.getRefreshableView()).setDividerHeight(0);
        usedListView.setAdapter(usedAdapter);

        expiredAdapter = new ItemListAdapter(0, this);
        View expired = LayoutInflater.from(this).inflate(R.layout.item_available_cardlist, null);
        expiredListView = ((PullToRefreshListView) expired.findViewById(R.id.cardlist_view));
        expiredListView.setMode(Mode.BOTH);
        expiredListView.setOnRefreshListener(this);
        ((ListView)expiredListView.getRefreshableView()).setDividerHeight(0);
        expiredListView.setAdapter(expiredAdapter);

        // extra pages at both ends for the cycling pager
        views.add(LayoutInflater.from(this).inflate(R.layout.item_available_cardlist, null));
        views.add(unused);
        views.add(used);
        views.add(expired);
        views.add(LayoutInflater.from(this).inflate(R.layout.item_available_cardlist, null));

        // Shows the unused list's spinner for the first load; the completion callback clears it.
        unUsedListView.setRefreshing(true);
        loadMoreData(false);
    }

    private void initNavigationbar() {
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 viewModel.intoActivatePage();
            }
        });
    }

    private void initSegmentControl() {
        segmentControl.setOnSegmentControlIndexChangedListener(new SegmentControlIndexListener() {
            @Override
            public void onSegmentControlIndexChanged(SegmentControl control, int index) {
                // Segment index plus one gives the pager item, skipping blank page 0. For example,
                // tapping the second title (index 1) sets pageIndex 2 and shows the used list.
                viewModel.pageIndex = index + 1;

                viewPager.getViewPager().setCurrentItem(viewModel.pageIndex);

                // The view model decides, from the pageIndex just set, whether a load is needed.
                if (viewModel.needLoadData()) {
                    loadMoreData(false);
                }

            }
        });
        // Title order must match the page order in views: unused, used, expired.
        ArrayList<String> segmentControlTitles = new ArrayList<>();
        segmentControlTitles.add("未使用");
        segmentControlTitles.add("已使用");
        segmentControlTitles.add("已过期");
        segmentControl.setTitleList(segmentControlTitles);
    }

    private void initViewPager() {
        // The pager is a fragment inside the layout, so it can be found only after the content
        // view is set; this holds because initViews runs from the view binding.
        viewPager = (CycleViewPager)getFragmentManager().findFragmentById(R.id.cardlist_fragment_cycle_viewpager_content);
        viewPager.setCycle(true);
        viewPager.setScrollable(true);

        viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() {
            @Override
            public void onPagerSelected(View view, int pageIndex) {
                // The reverse of the segment mapping: pager item 3 selects segment 2 (expired).
                viewModel.pageIndex = pageIndex;
                segmentControl.setCurrentIndex(pageIndex - 1);
                if (viewModel.needLoadData()) {
                    loadMoreData(false);
                }
            }
        });

        // Needs views to be filled, which is why initViews calls initCardlistViews first.
        viewPager.setData(views);
    }

    /**
     * isHead is passed to the view model unchanged: pull-up sends true, while pull-down, tab
     * changes, the first load and the activation event send false.
     */
    final void loadMoreData(boolean isHead) {
        viewModel.loadMoreData(isHead, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int viewModelActionType) {

            }

            @Override
            public void onViewModelActionComplte(int viewModelActionType, String message) {
                // Every list stops refreshing whatever the type, so a spinner started on any page
                // is cleared.
                unUsedListView.onRefreshComplete();
                usedListView.onRefreshComplete();
                expiredListView.onRefreshComplete();

                // Types 1, 2 and 3 map to unused, used and expired; setCount shows as many rows as
                // that list now holds. Any other type only stops the spinners and shows the
                // message.
                switch (viewModelActionType){
                    case 1:
                    {
                        unUsedAdapter.setCount(viewModel.getUnUsedList().size());
                        break;
                    }
                    case 2:
                    {
                        usedAdapter.setCount(viewModel.getUsedList().size());
                        break;
                    }
                    case 3:
                    {
                        expiredAdapter.setCount(viewModel.getExpiredList().size());
                        break;
                    }
                }

                // A non-empty message is shown as an alert; null or empty shows nothing.
                if(!TextUtils.isEmpty(message)){
                    LoadingDialogManager.getInstance().showAlert(message);
                }
            }
        });
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadMoreData(false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        loadMoreData(true);
    }

    @AfterViews
    protected void initViews() {
        // The intent must carry a CardListViewModel under "viewmodel", since getSerializableExtra
        // returns null when it is absent. The order below sets viewModel before anything that uses
        // it, and builds the lists before the pager that takes them.
        viewModel = (CardListViewModel)getIntent().getSerializableExtra("viewmodel");

        initNavigationbar();
        initCardlistViews();
        initViewPager();
        initSegmentControl();
    }

    @Override
    public View newView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            // A holder is built only for a new row; recycled rows keep theirs in the tag, which
            // bindData reads back.
            view = LayoutInflater.from(this).inflate(R.layout.item_mycard_listview, null);
            CardListActivityViewHolder holder = new CardListActivityViewHolder(this);
            holder.backgroundView = (ImageView)view.findViewById(R.id.card_background);
            holder.valueView = (TextView)view.findViewById(R.id.mycard_cardvalue_text);
            holder.borderView = view.findViewById(R.id.cardvalue_view);
            holder.lineView = (DashLineView)view.findViewById(R.id.my_card_gray_dashLineView);
            holder.nameView = ((TextView) view.findViewById(R.id.card_name_text));
            holder.descriptionView = ((TextView) view.findViewById(R.id.cart_description_text));
            holder.timeView = ((TextView)view.findViewById(R.id.card_time_textview));
            view.setTag(holder);
        }
        return view;
    }


    @Override
    public void bindData(int position, View view, ViewGroup viewGroup) {
        // The list comes from the list view asking, not from the selected tab, since the pager
        // also draws its neighbouring pages.
        ArrayList<CardItem> cardItemList = null;
        // Matched by identity against each list's inner ListView; a viewGroup that matches none
        // leaves the list null.
        if(viewGroup == unUsedListView.getRefreshableView()){
            cardItemList = viewModel.getUnUsedList();
        }
        else if(viewGroup == usedListView.getRefreshableView()){
            cardItemList =  viewModel.getUsedList();
        }
        else if(viewGroup == expiredListView.getRefreshableView()){
            cardItemList =  viewModel.getExpiredList();
        }

        // The row is left as it was when no list matched or the position is at or beyond the
        // list's size.
        if(cardItemList==null || position >= cardItemList.size()){
            return;
        }

        CardItem cardItem = cardItemList.get(position);
        CardListActivityViewHolder holder = (CardListActivityViewHolder) view.getTag();

        holder.nameView.setText(cardItem.name);
        holder.descriptionView.setText(cardItem.description);

        if(cardItem.type == CardItem.CARD_TYPE.VALUE){

            // The cast drops any fraction. Span 0..1 sizes the ￥ sign at 10dp and the rest at
            // 23dp, so a value of 50 gives "￥50" with the "50" large.
            SpannableString ss = new SpannableString("￥"+(int)cardItem.value);
            ss.setSpan(new AbsoluteSizeSpan(10,true),0,1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(23,true),1,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.valueView.setText(ss);

        }else if(cardItem.type == CardItem.CARD_TYPE.DISCOUNT){

            // Shows the value times ten followed by " 折", all at 23dp. Types other than VALUE and
            // DISCOUNT leave valueView with whatever the recycled row held.
            SpannableString ss = new SpannableString(cardItem.value*10+" 折");
            ss.setSpan(new AbsoluteSizeSpan(23,true),0,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.valueView.setText(ss);
        }

        // Every branch sets every colour and background, because rows are recycled between
        // statuses.
        switch (cardItem.status){
            case UNUSED:{

                holder.backgroundView.setBackgroundResource(R.drawable.bg_blue);
                holder.valueView.setTextColor(getResources().getColor(R.color.white));
                holder.borderView.setBackgroundResource(R.drawable.bg_value_view_blue);
                holder.nameView.setTextColor(getResources().getColor(R.color.white));
                holder.descriptionView.setTextColor(getResources().getColor(R.color.white));
                holder.timeView.setTextColor(getResources().getColor(R.color.white));
                holder.lineView.setLineColor(getResources().getColor(R.color.white));

                String startTime = cardItem.startTime;
                // Keeps the text before the first space, dropping any time-of-day part; startTime
                // and endTime must be non-null.
                startTime = startTime.split(" ")[0];
                String endTime = cardItem.endTime;
                endTime = endTime.split(" ")[0];

                holder.timeView.setText(startTime+"-"+endTime+" 有效");
            }
            break;

            case USED:{

                holder.backgroundView.setBackgroundResource(R.drawable.bg_green);
                holder.valueView.setTextColor(getResources().getColor(R.color.green));
                holder.borderView.setBackgroundResource(R.drawable.bg_value_view_green);
                holder.nameView.setTextColor(getResources().getColor(R.color.green));
                holder.descriptionView.setTextColor(getResources().getColor(R.color.green));
                holder.timeView.setTextColor(getResources().getColor(R.color.green));
                holder.lineView.setLineColor(getResources().getColor(R.color.green));
                holder.timeView.setText("已使用");

            }
            break;

            // Any status other than UNUSED and USED is drawn as expired.
            default:{

                holder.backgroundView.setBackgroundResource(R.drawable.bg_green);
                holder.valueView.setTextColor(getResources().getColor(R.color.green));
                holder.borderView.setBackgroundResource(R.drawable.bg_value_view_green);
                holder.nameView.setTextColor(getResources().getColor(R.color.green));
                holder.descriptionView.setTextColor(getResources().getColor(R.color.green));
                holder.timeView.setTextColor(getResources().getColor(R.color.green));
                holder.lineView.setLineColor(getResources().getColor(R.color.green));
                holder.timeView.setText("已过期");
            }
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events stop arriving once the screen
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers EventMessageItem posts here by this method name; only the activate-card id
     * triggers a reload with isHead false, and other ids are ignored.
     */
    public void onEvent(EventMessageItem messageItem){
        if(messageItem.id == EventMessageItem.MESSAGE_ID_ACTIVATE_CARD){
            loadMoreData(false);
        }
    }
}
