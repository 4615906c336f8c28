/*
 * Lists the sub-scenes held by a SubSceneListViewModel in a pull-to-refresh list. initViews takes
 * the view model from the launching intent and wires the navigation bar's share and collect
 * buttons. It also sets up the refresh gestures and an ItemListAdapter that calls back into
 * newView and bindData, then starts the first load. Each load's callback sizes the adapter from
 * the view model's item list and redraws the collect icon from its state. EventBus messages report
 * share results and trigger a reload when the user changes.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.SubSceneListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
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
 * Sub-scenes of one scene: a pull-to-refresh list of scene rows, with share and collect buttons in
 * the navigation bar.
 */
@EActivity(R.layout.activity_scene_list)
public class SceneListActivity extends BaseActivity implements ListItemBinder {

    @ViewById(R.id.scene_list_navigation_bar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.scene_list_view)
    protected PullToRefreshListView listView;

    /**
     * Created with count 0 and this activity as binder; its count changes only in the load
     * callback, where it is set to the view model's item list size.
     */
    ItemListAdapter adapter;

    /**
     * Comes from the intent extra "viewmodel"; the launching intent must carry a
     * SubSceneListViewModel there.
     */
    SubSceneListViewModel viewModel;

    @AfterViews
    protected void initViews() {
        viewModel = (SubSceneListViewModel) getIntent().getSerializableExtra("viewmodel");

        navigationBar.setTitle(viewModel.getPageTitle());
        // Button 1 shares. Button 2 gets only its listener here; its collect icon is set by
        // updateCollect once the first load completes.
        navigationBar.setRightButton1Resid(R.drawable.share);
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.doShare();
            }
        });
        navigationBar.setRightButton2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });
        navigationBar.updateViews();

        // BOTH enables pull-down and pull-up; the listener maps them to loadMoreData with isMore
        // false and true respectively.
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
                // Row positions count the list's header views. With one header, the first scene
                // arrives as position 1 and is passed to the view model as index 0.
                viewModel.clickScenesItemAtIndex(position - listView.getRefreshableView().getHeaderViewsCount());
            }
        });
        listView.getRefreshableView().setDividerHeight(0);
        adapter = new ItemListAdapter(0, this);
        listView.setAdapter(adapter);

        // Shows the refresh indicator for the first load; onRefreshComplete in the load callback
        // hides it.
        listView.setRefreshing(true);
        loadMoreData(false);
    }

    final void updateCollect(boolean isCollected) {
        navigationBar.setRightButton2Resid(isCollected ? R.drawable.collection_true : R.drawable.collection_false);
        navigationBar.updateViews();
    }

    final void loadMoreData(boolean isMore) {
        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                // Runs on every completion, error or not. It stops the indicator, sizes the list
                // to the items the view model now holds and syncs the collect icon, and only then
                // alerts on a non-empty message.
                listView.onRefreshComplete();
                adapter.setCount(viewModel.getItemArrayList().size());
                updateCollect(viewModel.isCollected());
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
    }

    final void collect() {
        // Flips at once; the callback resets the icon to the state the view model reports.
        updateCollect(!viewModel.isCollected());
        viewModel.doCollect(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {
            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {
                updateCollect(viewModel.isCollected());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; EventBus delivers EventMessageItem posts to
        // onEvent only while the activity is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * For share results, a null obj shows the default success text, a String obj is shown as is,
     * and any other obj is ignored. A user change reloads from the first page (isMore false).
     */
    public void onEvent(EventMessageItem msg) {
        if (msg.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE) {
            if (msg.obj == null)
                LoadingDialogManager.getInstance().showAlert("分享成功");
            else if (msg.obj instanceof String)
                LoadingDialogManager.getInstance().showAlert((String) msg.obj);
        } else if (msg.id == EventMessageItem.MESSAGE_ID_CHANGE_USER) {
            loadMoreData(false);
        }
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        // Recycled cells skip inflation and keep the cover size that was set here when they were
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(this).inflate(R.layout.list_scene_cell, parent, false);
            ScreenAdapter.setViewSize(0, 352, convertView.findViewById(R.id.scene_cover_image));
        }
        return convertView;
    }

    @Override
    public void bindData(int position, View view, ViewGroup parent) {
        // Positions beyond the view model's list leave the cell untouched, so an adapter count
        // that is ahead of the list cannot cause an out-of-range get.
        if (position >= viewModel.getItemArrayList().size()) {
            return;
        }
        SceneItem item = viewModel.getItemArrayList().get(position);
        TextView titleTextView = (TextView) view.findViewById(R.id.scene_title);
        TextView tagTextView = (TextView) view.findViewById(R.id.scene_tag_name);
        ImageView tagImageView = (ImageView) view.findViewById(R.id.scene_tag_image);

        // INVISIBLE, unlike GONE, keeps the title's space in the layout when the title is empty.
        titleTextView.setVisibility(TextUtils.isEmpty(item.title) ? View.INVISIBLE : View.VISIBLE);
        titleTextView.setText(item.title);
        if (TextUtils.isEmpty(item.tagName)) {
            tagImageView.setVisibility(View.GONE);
            tagTextView.setText(null);
        } else {
            // Worked example of the split below: "ABCD" shows as "AB", a newline, then "CD".
            // "ABCDE" also shows only "AB" and "CD", while "ABC" stays on one line.
            tagImageView.setVisibility(View.VISIBLE);
            // Same tag layout as the scene tab: more than 3 characters show as two lines of two.
            tagTextView.setText(item.tagName.length() > 3 ? item.tagName.substring(0, 2) + "\n" + item.tagName.substring(2, 4) : item.tagName);
        }
        ImageLoaderUtil.displayImage(item.coverUrl, (ImageView) view.findViewById(R.id.scene_cover_image), null);
    }
}
