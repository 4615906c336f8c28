/*
 * Lists the cards held by an AvailableCardListViewModel taken from the intent. They appear in a
 * pull-to-refresh list that pages on pull-up; when the list is empty, a pull-to-refresh scroll
 * view is shown instead. Both refresh paths and the EventBus handler call loadMoreData, whose
 * listener stops both spinners, resizes the adapter and toggles which of the two views is visible.
 * The activity stays registered with EventBus from onCreate until onDestroy. bindData formats each
 * card's name, description, value and validity dates into the item layout.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.ViewModel.AvailableCardListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Unused cards usable for this order. A tap picks the card (the view model posts event 6) and
 * closes the list; the button opens card activation, and an activated card (event 12) reloads the
 * list. scrollView is the empty state.
 */
@EActivity(R.layout.activity_available_cards)
public class AvailableCardListActivity extends BaseActivity implements ListItemBinder {

    @ViewById(R.id.cardlist_view)
    protected PullToRefreshListView listView;

    @ViewById(R.id.btn_submit)
    protected Button button;

    @ViewById(R.id.spyScrollView)
    protected PullToRefreshScrollView scrollView;

    ItemListAdapter adapter;

    AvailableCardListViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (AvailableCardListViewModel) getIntent().getSerializableExtra("viewmodel");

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
        // The empty-state view can only reload from the start; it has no pull-up paging.
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadMoreData(false);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position includes header views, so the header count is subtracted before the
                // index is passed on; with one header, position 1 selects card 0. The screen
                // closes after every tap.
                viewModel.selectIndex(position - listView.getRefreshableView().getHeaderViewsCount());
                finish();
            }
        });
        listView.getRefreshableView().setDividerHeight(0);
        adapter = new ItemListAdapter(0, this);
        listView.setAdapter(adapter);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.gotoActivateCard();
            }
        });

        listView.setRefreshing(true);
        loadMoreData(false);
    }

    final void loadMoreData(boolean isMore) {
        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                // Both spinners are stopped because the load may have been started from either
                // view.
                listView.onRefreshComplete();
                scrollView.onRefreshComplete();
                adapter.setCount(viewModel.getCardItems().size());
                // Emptiness is checked again on every completion. A reload that returns no cards
                // swaps the list out for the scroll view, and one that returns cards swaps it
                // back.
                boolean isEmpty = viewModel.getCardItems().isEmpty();
                listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
                scrollView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy limits onEvent, and the reload it
        // triggers, to this activity's lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for every posted EventMessageItem. Only the card-activation id reloads
     * the list from the start; every other id is ignored.
     */
    public void onEvent(EventMessageItem messageItem) {
        if (messageItem.id == EventMessageItem.MESSAGE_ID_ACTIVATE_CARD) {
            loadMoreData(false);
        }
    }

    @Override
    public View newView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(this).inflate(R.layout.item_mycard_listview, null);
        }
        return view;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {
        // If the adapter's count is ahead of the card list, the method returns and leaves the
        // recycled view unchanged.
        if (position >= viewModel.getCardItems().size()) {
            return;
        }
        CardItem cardItem = viewModel.getCardItems().get(position);
        ((TextView) view.findViewById(R.id.card_name_text)).setText(cardItem.name);
        ((TextView) view.findViewById(R.id.cart_description_text)).setText(cardItem.description);

        // Drawn as CardListActivity draws an unused card.
        SpannableString ss;
        // A discount card shows its value times 10, all at 23dp; a value of 0.8 becomes "8.0 折".
        if (cardItem.type == CardItem.CARD_TYPE.DISCOUNT) {
            ss = new SpannableString(cardItem.value * 10 + " 折");
            ss.setSpan(new AbsoluteSizeSpan(23, true), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Any other card shows the currency sign followed by the value truncated to an int, so
            // 50.9 shows as "￥50". The sign at index 0 is sized 10dp and the digits after it 23dp.
            ss = new SpannableString("￥" + (int) cardItem.value);
            ss.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(23, true), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(R.id.mycard_cardvalue_text)).setText(ss);

        // Only the text before the first space is kept, so a date followed by a time keeps just
        // the date. A null time becomes an empty string, which leaves only the hyphen on that
        // side.
        String startTime = cardItem.startTime == null ? "" : cardItem.startTime.split(" ")[0];
        String endTime = cardItem.endTime == null ? "" : cardItem.endTime.split(" ")[0];
        ((TextView) view.findViewById(R.id.card_time_textview)).setText(startTime + "-" + endTime + " 有效");
    }
}
