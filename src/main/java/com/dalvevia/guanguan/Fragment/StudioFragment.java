/*
 * Shows studios in a two-column grid under an auto-cycling banner of recommended studios, all
 * inside a scroll view that refreshes when pulled either way. The view model has to be handed in
 * through updateViewModel before the views are injected; otherwise initViews returns early and
 * nothing is wired. Every load goes through loadMoreData: a first-page load also rebuilds the
 * banner, and each completion stops the spinner and sizes the adapter from the view model's list.
 * The fragment is the adapter's row binder, and a location-update event or the distance-sort
 * toggle reloads from the first page.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.PageIndicator;
import com.dalvevia.guanguan.ViewModel.StudioListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_studio)
public class StudioFragment extends Fragment implements ListItemBinder{
    @ViewById(R.id.gridView)
    protected GridView gridView;
    @ViewById(R.id.pageIndicator)
    protected PageIndicator pageIndicator;

    CycleViewPager viewPager;
    ItemListAdapter listAdapter;
    @ViewById(R.id.navigationBar)
    protected NavigationBar navigationBar;
    @ViewById(R.id.scrollView)
    protected PullToRefreshScrollView scrollView;

    /**
     * Stays null until updateViewModel; the listeners and binders below dereference it without
     * checks, so they rely on initViews having run with a non-null model.
     */
    StudioListViewModel viewModel = null;
    /**
     * Vertical offset saved when the fragment is hidden and restored when it is shown again.
     */
    private int scrollY = 0;

    @AfterViews
    protected void initViews() {
        // Without a model the views are left unwired and no load starts.
        if (viewModel==null) {
            return;
        }

        updateNavigationBar();
        initScrollView();
        initHeader();
        initGridView();

        // Shows the refresh spinner first; the load's completion callback hides it.
        scrollView.setRefreshing(true);
        loadMoreData(false);
    }

    /**
     * Any other model type is ignored and the current view model is kept.
     */
    public void updateViewModel(ViewModelProtocol model) {
        if (model instanceof StudioListViewModel) {
            this.viewModel = (StudioListViewModel)model;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events reach only a created fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this by the onEvent name and the EventMessageItem parameter type; a location
     * update reloads the first page.
     */
    public void onEvent(EventMessageItem item) {
        if (item.id == EventMessageItem.MESSAGE_ID_LOCATION_UPDATE) {
            loadMoreData(false);
        }
    }

    private void initHeader() {
        //轮播图
        if (Build.VERSION.SDK_INT >= 20) { //android api 20
            // From API 20 the banner fragment is looked up in the child fragment manager; below
            // that, in this fragment's own manager.
            viewPager = (CycleViewPager)getChildFragmentManager().findFragmentById(R.id.cycleFragment);
        } else {
            viewPager = (CycleViewPager)getFragmentManager().findFragmentById(R.id.cycleFragment);
        }

        viewPager.setCycle(true);
        viewPager.setScrollable(true);
        viewPager.setTime(3000);
        viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() { //页面切换时更新指示器
            @Override
            public void onPagerSelected(View view, int position) {
                // The pager holds one padding page at each end, so real page 0 sits at pager
                // position 1; with three items, position 1 maps to indicator index 0.
                pageIndicator.setCurrentIndex(position-1);
            }
        });

        View view = viewPager.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Banner height is 360/640 of screen width, e.g. 1080 px wide gives 607 px. The params
        // object is changed in place.
        params.height = (int)(360.0F * ScreenAdapter.getScreenWidth() / 640.0F);
    }


    private void initGridView() {
        // The adapter starts with zero items; loadMoreData sets the count after each load.
        listAdapter = new ItemListAdapter(0, this);
        gridView.setAdapter(listAdapter);
        int itemWidth = (int)(316.0F * ScreenAdapter.getScreenWidth() / 640.0F);
        // Two items at 316/640 of screen width leave the rest as spacing: 640 px gives items of
        // 316 and spacing 8; 1080 px gives 533 and spacing 14.
        gridView.setHorizontalSpacing(ScreenAdapter.getScreenWidth() - itemWidth*2);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewModel.intoStudioDetailAtIndex(position);
            }
        });
    }

    private void initScrollView() {
        // Pull down reloads the first page; pull up asks for the next page.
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
    }

    /**
     * 加载数据
     * @param loadNextPage 是否加载下一页
     */
    final void loadMoreData(boolean loadNextPage) {
        // Only a first-page load refreshes the banner.
        if (!loadNextPage) {
            loadRecommendData();
        }

        viewModel.loadMoreData(loadNextPage, new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int code, String msg) {
                // Runs whatever the result code; a non-empty message is shown as an alert.
                scrollView.onRefreshComplete();
                if (!TextUtils.isEmpty(msg)) {
                    LoadingDialogManager.getInstance().showAlert(msg);
                }
                // The grid shows exactly the items the view model now holds.
                listAdapter.setCount(viewModel.getStudioList().size());
            }

            @Override
            public void onViewModelActionStart(int code) {

            }
        });
    }

    private void loadRecommendData() {
       viewModel.loadRecommendData(new ViewModelActionListener() {
           @Override
           public void onViewModelActionComplte(int code, String msg) {
               // A null or empty recommendation list leaves the banner's current pages in place.
               if (viewModel.getRecommendListItems() == null ||
                       viewModel.getRecommendListItems().size() == 0) {
                   return;
               }

               ArrayList<View> viewArray = new ArrayList<View>();
               for (StudioListItem item: viewModel.getRecommendListItems()) {
                   viewArray.add(viewForStudioRecommend(item));
               }

               //在头尾加一个view
               StudioListItem item2 = viewModel.getRecommendListItems().get(0);
               viewArray.add(viewForStudioRecommend(item2));
               StudioListItem item1 = viewModel.getRecommendListItems()
                       .get(viewModel.getRecommendListItems().size()-1);
               viewArray.add(0, viewForStudioRecommend(item1));

               viewPager.setData(viewArray);
               viewPager.setWheel(true);
               // The two padding copies are left out of the indicator count.
               pageIndicator.setCount(viewArray.size() - 2);
           }

           @Override
           public void onViewModelActionStart(int code) {

           }
       });
    }

    private void updateNavigationBar() {
        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the sort order, reloads from the first page with the spinner, then updates
                // the button's arrow and color.
                viewModel.isSortedByDistance = !viewModel.isSortedByDistance;
                scrollView.setRefreshing(true);
                loadMoreData(false);

                updateNavigationBarButton();
            }
        });

        navigationBar.setRightButtonNumber(1);
        navigationBar.setRightButton1Title("距离");
        View view = this.navigationBar.getRightButton1();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int width = getResources().getDimensionPixelOffset(R.dimen.navigationRightButtonWidth);
        // The right button is made 1.5 times the standard width; the change takes effect through
        // updateViews.
        rightParams.width = (int)(width*1.5);

        updateNavigationBarButton();
    }

    final void updateNavigationBarButton() {
        // Arrow up in orange while sorted by distance, arrow down in gray otherwise.
        if (viewModel.isSortedByDistance) {
            navigationBar.setRightButton1Resid(R.drawable.icon_arrow_up);
            navigationBar.setRightButton1TitleColor(getResources().getColor(R.color.orange));
        } else {
            navigationBar.setRightButton1Resid(R.drawable.icon_arrow_down);
            navigationBar.setRightButton1TitleColor(getResources().getColor(R.color.gray));
        }

        // Applies the icon, color and title set above.
        this.navigationBar.updateViews();
    }

    final View viewForStudioRecommend(final StudioListItem item) {
        // A null item gives a null view.
        if (item == null) {
            return null;
        }

        // Each banner page is a fresh view whose click opens that item's detail.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_studio_recommend, null);

        ImageView imageView = (ImageView)view.findViewById(R.id.mImageView);
        ImageLoaderUtil.displayImage(item.coverUrl, imageView, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoRecommendStudioDetail(item);
            }
        });

        return view;
    }

    @Override
    public View newView(int position, View convertView, ViewGroup parent) {
        // Inflation and image sizing (316 by 360 design units via ScreenAdapter) happen only for a
        // new row; recycled rows keep both.
        if (convertView == null) {
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_studio, null);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.mImageView);
            ScreenAdapter.setViewSize(316.0F, 360.0F, imageView);
        }

        return convertView;
    }

    @Override
    public void bindData(int position, View convertView, ViewGroup parent) {
        // A missing view, a null list or a position beyond the loaded list leaves the row
        // unchanged.
        if (convertView == null) {
            return;
        } else if (viewModel.getStudioList() == null) {
            return;
        } else if (position >= viewModel.getStudioList().size()) {
            return;
        }

        ImageView mImageView = (ImageView)convertView.findViewById(R.id.mImageView);
        ImageView flagImageView = (ImageView)convertView.findViewById(R.id.flagImageView);
        TextView studioNameTextView = (TextView)convertView.findViewById(R.id.studioNameTextView);
        TextView infoTextView = (TextView)convertView.findViewById(R.id.infoTextView);
        TextView distanceTextView = (TextView)convertView.findViewById(R.id.distanceTextView);

        StudioListItem item = viewModel.getStudioList().get(position);
        ImageLoaderUtil.displayImage(item.coverUrl, mImageView, null);
        studioNameTextView.setText(item.name);
        infoTextView.setText(item.city);
        // A distance of 0 counts as no data; INVISIBLE keeps the row's layout space.
        if (item.distance == 0) {
            //没有距离数据
            distanceTextView.setVisibility(View.INVISIBLE);
        } else {
            distanceTextView.setVisibility(View.VISIBLE);
            String distanceStr;
            // Values are truncated: 850.7 shows "850 m", 2500 shows "2 km".
            if (item.distance < 1000) {
                distanceStr = (int)(item.distance) + " m";
            } else {
                distanceStr = (int)(item.distance / 1000) + " km";
            }
            distanceTextView.setText(distanceStr);
        }

        // Flag ids 1, 2 and 3 pick the hot, new and env icons; any other id shows the view with
        // whatever image the recycled row already held.
        if (item.flagItem == null) {
            flagImageView.setVisibility(View.GONE);
        } else {
            flagImageView.setVisibility(View.VISIBLE);

            if (item.flagItem.id == 1) {
                flagImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flag_hot));
            } else if (item.flagItem.id == 2) {
                flagImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flag_new));
            } else if (item.flagItem.id == 3) {
                flagImageView.setImageDrawable(getResources().getDrawable(R.drawable.icon_flag_env));
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stores the scroll offset; showing scrolls smoothly back to it.
        if (!hidden) { //本页面显示的时候
            ScrollView scrollView = this.scrollView.getRefreshableView();
            scrollView.smoothScrollTo(0, scrollY); //滚动到上次离开时候的位置

        } else {
            ScrollView scrollView = this.scrollView.getRefreshableView();
            scrollY = scrollView.getScrollY();
        }
    }
}
