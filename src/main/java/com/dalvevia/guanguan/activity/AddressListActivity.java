/*
 * Shows the delivery addresses held by an AddressListViewModel that arrives in the intent under
 * "viewmodel". Pulling down reloads from the start and pulling up fetches the next page. initViews
 * wires the navigation bar, the list listeners and the adapter, then starts the first load. Every
 * load ends in the same listener, which stops the refresh spinner, sets the adapter count to the
 * view model's item count and shows an alert on any error. Rows are inflated in newView and filled
 * in bindData, where each row's delete button asks the view model to remove that item and then
 * resizes the adapter.
 */
package com.dalvevia.guanguan.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.AddressListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.UserSession;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Delivery addresses. A tap picks the address for the order (UserSession posts it as event 5) and
 * closes the list; "添加" opens AddAddress, and the list reloads on coming back.
 */
@EActivity(R.layout.activity_address_list)
public class AddressListActivity extends BaseActivity implements ListItemBinder {

    @ViewById(R.id.address_list_navigation_bar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.address_list_view)
    protected PullToRefreshListView listView;

    ItemListAdapter adapter;

    AddressListViewModel viewModel;

    @AfterViews
    protected void initViews() {
        // Every later call in this activity goes through this field, so it must be set before any
        // of the listeners below can fire.
        viewModel = (AddressListViewModel) getIntent().getSerializableExtra("viewmodel");

        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.gotoAddAddress();
            }
        });

        // BOTH enables pull-down, which reloads with isMore false, and pull-up, which asks for the
        // next page with isMore true.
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
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position counts the list's header views, so the header count is
                // subtracted; with one header, position 1 is item 0. Taps on a header or past the
                // last item fail the range check and do nothing.
                int index = position - listView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < viewModel.getItems().size()) {
                    UserSession.getInstance().setAddress(viewModel.getItems().get(index));
                    finish();
                }
            }
        });
        // The adapter starts with a count of 0 and is resized only when a load or delete
        // completes, so it never asks for rows before items exist.
        adapter = new ItemListAdapter(0, this);
        listView.setAdapter(adapter);

        // No pull gesture started this first load, so the spinner is shown by hand; the completion
        // listener clears it with onRefreshComplete.
        listView.setRefreshing(true);
        loadMoreData(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from AddAddress: show the new address.
        loadMoreData(false);
    }

    /**
     * All loads share this listener, whether they start from a pull, the first view setup or
     * onRestart. The count is reread from the view model after each response, so both a replaced
     * list and an appended page show up.
     */
    final void loadMoreData(boolean isMore) {
        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                listView.onRefreshComplete();
                adapter.setCount(viewModel.getItems().size());
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.item_address, parent, false);
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {
        // If the adapter's count is ahead of the view model's items, the method returns without
        // binding and the recycled view is left as it was.
        if (position >= viewModel.getItems().size()) {
            return;
        }
        final AddressItem item = viewModel.getItems().get(position);
        ((TextView) view.findViewById(R.id.address_item_text)).setText(item.address);
        // The click listener is set again on every bind, replacing the one from the row this view
        // showed before, so a recycled view always deletes the item it now shows. Afterwards only
        // the count is refreshed and no error is displayed.
        view.findViewById(R.id.address_item_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.deleteItem(item, new ViewModelActionListener() {
                    @Override
                    public void onViewModelActionStart(int actionId) {
                    }

                    @Override
                    public void onViewModelActionComplte(int actionId, String errorMessage) {
                        adapter.setCount(viewModel.getItems().size());
                    }
                });
            }
        });
    }
}
