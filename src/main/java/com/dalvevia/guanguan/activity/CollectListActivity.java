/*
 * Builds a three-tab screen of product, studio and scene items. Each tab is a pull-to-refresh grid
 * or list whose rows come from CollectListViewModel, and the tabs sit in a cycling view pager kept
 * in step with a segment control. Pulling down or up calls loadMoreData, which asks the view model
 * to reload or append. On completion it stops every refresh indicator and sets the matching
 * adapter's row count from the view model's list size. The segment control and the pager each
 * write viewModel.pageIndex and move the other, with segment i mapping to page i + 1, and then
 * loadIfNeed loads that page if needed and clears its badge. initViews runs the setup in a fixed
 * order: the view model must exist before any listener or badge reads it, and the page views must
 * exist before the pager takes them.
 */
package com.dalvevia.guanguan.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.text.TextUtils;
import android.graphics.Paint;

import cn.androiddevelop.cycleviewpager.lib.base.CycleViewPagerIdleListener;
import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.View.SegmentControl;
import com.dalvevia.guanguan.ViewModel.CollectListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.SegmentControlIndexListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * The activity_list layout is set, and navigationBar and segmentControl are bound, by the
 * AndroidAnnotations subclass before initViews runs.
 */
@EActivity(R.layout.activity_list)
public class CollectListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @ViewById
    protected NavigationBar navigationBar;
    @ViewById
    protected SegmentControl segmentControl;

    /**
     * Shared by every binder, listener and callback below; it stays null until initViews reads it
     * from the intent, so none of them may run earlier.
     */
    CollectListViewModel viewModel;
    /**
     * Taken from the layout's fragment in initViewPager; both listeners use it to switch pages.
     */
    CycleViewPager viewPager;

    /**
     * Pages handed to the pager in initViewPager, filled by the init methods in the order
     * initViews calls them.
     */
    private ArrayList<View> views = new ArrayList<View>();


    PullToRefreshGridView productGridView;
    PullToRefreshGridView studioGridView;
    PullToRefreshListView sceneListView;

    /**
     * Each adapter shows only as many rows as the last setCount in loadMoreData's callback gave
     * it, while bindData also checks the index against the current list size.
     */
    ItemListAdapter productAdapter;
    ItemListAdapter sceneAdapter;
    ItemListAdapter studioAdapter;

    /**
     * Inflates the product page, wires both pull directions and item clicks, and sets the grid's
     * spacing so that two cells scaled from the 640px design fit across the screen; on a 1080px
     * screen each cell is 272 * 1080 / 640 = 459 px, so 918 px is taken off before the margin and
     * padding.
     */
    private void initProductListView() {
        View productListView = LayoutInflater.from(this).inflate(R.layout.view_product_list_new, null);
        View sceneListView = LayoutInflater.from(this).inflate(R.layout.view_scene_list_new, null);
        views.add(sceneListView);
        views.add(productListView);
        productGridView = (PullToRefreshGridView) productListView.findViewById(R.id.list);
        // spacing left over after the margins and two cells scaled from a 640px-wide design
        ((GridView) productGridView.getRefreshableView()).setHorizontalSpacing(ScreenAdapter.getScreenWidth() -
                getResources().getDimensionPixelOffset(R.dimen.product_list_margin) -
                getResources().getDimensionPixelOffset(R.dimen.product_listview_left_padding) -
                (int) (272.0F * ScreenAdapter.getScreenWidth() / 640.0F * 2.0F));
        // BOTH enables pulling down, which reloads with loadMoreData(false), and pulling up, which
        // appends with loadMoreData(true).
        productGridView.setMode(PullToRefreshBase.Mode.BOTH);
        productGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData(true);
            }
        });
        // Taps go to onItemClick, which shifts the position on every page other than the first.
        productGridView.setOnItemClickListener(this);
        productAdapter = new ItemListAdapter(0, new ListItemBinder() {
            @Override
            public void bindData(int i, View view, ViewGroup parent) {
                // Rows at or beyond the current product list size are left unbound.
                if (i < viewModel.getProductListItems().size()) {
                    ProductListItem item = viewModel.getProductListItems().get(i);
                    ImageView coverImage = (ImageView) view.findViewById(R.id.imgCover);
                    TextView priceText = (TextView) view.findViewById(R.id.labProductPrice);
                    TextView oldPriceText = (TextView) view.findViewById(R.id.labProductOlePrice);
                    ImageLoaderUtil.displayImage(item.coverUrl, coverImage, null);
                    // A list price that differs from the sales price is shown struck through; both
                    // prices are cut to whole units by the int cast, so 99.9 shows as ￥99.
                    if (item.price != item.salesPrice) {
                        oldPriceText.setText("￥" + (int) item.price);
                        oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        // Views are reused, so the old-price text must be cleared or a previous
                        // row's price would stay visible.
                        oldPriceText.setText(null);
                    }
                    priceText.setText("￥" + (int) item.salesPrice);
                }
            }

            @Override
            public View newView(int i, View view, ViewGroup parent) {
                // A view is inflated and its cover sized only once; recycled views keep that size.
                if (view == null) {
                    view = LayoutInflater.from(CollectListActivity.this).inflate(R.layout.view_product_item_collect, null);
                    ScreenAdapter.setViewSize(272.0F, 340.0F, (ImageView) view.findViewById(R.id.imgCover));
                }
                return view;
            }

        });

        ((GridView) productGridView.getRefreshableView()).setNumColumns(GridView.AUTO_FIT);
        ((GridView) productGridView.getRefreshableView()).setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        ((GridView) productGridView.getRefreshableView()).setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.product_list_margin_top));
        ((GridView) productGridView.getRefreshableView()).setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.product_list_cell_width));

        productGridView.setAdapter(productAdapter);
    }

    /**
     * Sets up the scene page with the same pull and click wiring as the product grid, but as a
     * single-column list with no dividers and a top margin.
     */
    private void initSceneListView() {
        View sceneView = LayoutInflater.from(this).inflate(R.layout.view_scene_list_new, null);
        View productListview = LayoutInflater.from(this).inflate(R.layout.view_product_list_new, null);
        views.add(sceneView);
        views.add(productListview);
        sceneListView = (PullToRefreshListView) sceneView.findViewById(R.id.listView);
        sceneListView.setMode(PullToRefreshBase.Mode.BOTH);
        sceneListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreData(true);
            }
        });
        sceneListView.setOnItemClickListener(this);
        sceneAdapter = new ItemListAdapter(0, new ListItemBinder() {
            @Override
            public void bindData(int i, View view, ViewGroup parent) {
                // Rows past the current scene list size are left unbound.
                if (i < viewModel.getSceneItems().size()) {
                    ImageView coverImage = (ImageView) view.findViewById(R.id.imgCover);
                    ImageView flagImage = (ImageView) view.findViewById(R.id.ivFlag);
                    TextView flagText = (TextView) view.findViewById(R.id.labFlag);
                    TextView titleText = (TextView) view.findViewById(R.id.labProductPrice);
                    SceneItem item = viewModel.getSceneItems().get(i);
                    // An empty title hides the label but keeps its space, while an empty tag
                    // removes the flag image from the layout altogether.
                    if (TextUtils.isEmpty(item.title)) {
                        titleText.setVisibility(View.INVISIBLE);
                    } else {
                        titleText.setVisibility(View.VISIBLE);
                        titleText.setText(item.title);
                    }
                    if (TextUtils.isEmpty(item.tagName)) {
                        flagImage.setVisibility(View.GONE);
                        flagText.setText(null);
                    } else {
                        flagImage.setVisibility(View.VISIBLE);
                        // longer tags are shown as two lines of two characters
                        if (item.tagName.length() > 3) {
                            // For a tag of five or more characters, only the first four are shown:
                            // characters 0–1, a line break, then characters 2–3. A three-character
                            // tag stays on one line.
                            flagText.setText(item.tagName.substring(0, 2) + "\n" + item.tagName.substring(2, 4));
                        } else {
                            flagText.setText(item.tagName);
                        }
                    }
                    ImageLoaderUtil.displayImage(item.coverUrl, coverImage, null);
                }
            }

            @Override
            public View newView(int i, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(CollectListActivity.this).inflate(R.layout.view_scene_item_collect, null);
                    // Only the cover's height is set from the 352-unit design size when the row is
                    // first inflated.
                    ScreenAdapter.setViewSize(0.0F, 352.0F, (ImageView) view.findViewById(R.id.imgCover));
                }
                return view;
            }

        });
        sceneListView.setAdapter(sceneAdapter);
        ((ListView) sceneListView.getRefreshableView()).setDividerHeight(0);
        ((ListView) sceneListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
        ((ViewGroup.MarginLayoutParams) sceneListView.getLayoutParams()).topMargin = getResources().getDimensionPixelOffset(R.dimen.collect_list_margin_top);

    }

    /**
     * Titles the three segments and links them to the pager. Badge index 1 is the studio segment
     * and index 2 the scene segment, and each is shown only when the view model's count for it is
     * positive.
     */
    private void initSegmentControl() {
        ArrayList<String> titles = new ArrayList<String>();
        titles.add("作品");
        titles.add("工作室");
        titles.add("主题");
        segmentControl.setTitleList(titles);
        segmentControl.setOnSegmentControlIndexChangedListener(new SegmentControlIndexListener() {
            @Override
            public void onSegmentControlIndexChanged(SegmentControl segmentControl, int newIndex) {
                // Segment i maps to pager page i + 1, and onPagerSelected applies the inverse, so
                // changing one mapping means changing the other; tapping the second segment (index
                // 1) sets pageIndex to 2.
                viewModel.pageIndex = newIndex + 1;
                viewPager.getViewPager().setCurrentItem(viewModel.pageIndex);
                // Runs after pageIndex is updated, because loadIfNeed reads it to decide what to
                // load and which badge to clear.
                loadIfNeed();
            }
        });
        if (viewModel.getCollectStudioBadge() > 0) {
            segmentControl.setBadgeVisible(viewModel.getCollectStudioBadge(), 1);
        }
        if (viewModel.getCollectSceneBadge() > 0) {
            segmentControl.setBadgeVisible(viewModel.getCollectSceneBadge(), 2);
        }
    }

    /**
     * Builds the studio page as a grid of columns each 316/640 of the screen wide, with the
     * leftover width between two columns as the gap. On a 640px screen the columns are 316 px and
     * the gap 8 px; on a 1080px screen they are 533 px and the gap 1080 - 1066 = 14 px.
     */
    private void initStudioListView() {
        View studioListView = LayoutInflater.from(this).inflate(R.layout.view_studio_list, null);
        views.add(studioListView);
        studioGridView = (PullToRefreshGridView) studioListView.findViewById(R.id.list);
        ((LinearLayout.LayoutParams) studioGridView.getLayoutParams()).setMargins(0, getResources().getDimensionPixelOffset(R.dimen.collect_list_margin_top), 0, 0);
        studioGridView.setMode(PullToRefreshBase.Mode.BOTH);
        studioGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadMoreData(true);
            }
        });
        studioGridView.setOnItemClickListener(this);

        studioAdapter = new ItemListAdapter(0, new ListItemBinder() {
            @Override
            public void bindData(int i, View view, ViewGroup parent) {
                // Unlike the other binders, this one also checks for a null view or a null studio
                // list before the size check.
                if (view != null && viewModel.getStudioListItems() != null) {
                    if (i < viewModel.getStudioListItems().size()) {
                        ImageView coverImage = (ImageView) view.findViewById(R.id.imgCover);
                        ImageView flagImage = (ImageView) view.findViewById(R.id.ivFlag);
                        TextView studioNameText = (TextView) view.findViewById(R.id.labProductPrice);
                        TextView studioCityText = (TextView) view.findViewById(R.id.tvStudioCity);
                        TextView distanceText = (TextView) view.findViewById(R.id.tvDistance);
                        StudioListItem item = viewModel.getStudioListItems().get(i);
                        ImageLoaderUtil.displayImage(item.coverUrl, coverImage, null);
                        studioNameText.setText(item.name);
                        studioCityText.setText(item.city);
                        // A distance of 0 hides the label. Below 1000 the distance is shown in
                        // metres, otherwise in whole kilometres by truncation, so 850 shows as
                        // "850 m" and 2500 as "2 km".
                        if (item.distance == 0) {
                            distanceText.setVisibility(View.INVISIBLE);
                        } else {
                            distanceText.setVisibility(View.VISIBLE);
                            distanceText.setText(item.distance < 1000 ?
                                    (int) item.distance + " m" : (int) (item.distance / 1000) + " km");
                        }
                        // With no flag the sign image is removed from the layout; flag ids 1, 2
                        // and 3 each select their own sign drawable.
                        if (item.flagItem == null) {
                            flagImage.setVisibility(View.GONE);
                        } else {
                            flagImage.setVisibility(View.VISIBLE);
                            if (item.flagItem.id == 1) {
                                flagImage.setImageDrawable(getResources().getDrawable(R.drawable.sign_studio_hot_new));
                            } else if (item.flagItem.id == 2) {
                                flagImage.setImageDrawable(getResources().getDrawable(R.drawable.sign_studio_hot_big));
                            } else if (item.flagItem.id == 3) {
                                flagImage.setImageDrawable(getResources().getDrawable(R.drawable.sign_studio_hot_lite));
                            }
                        }
                    }
                }
            }

            @Override
            public View newView(int i, View view, ViewGroup parent) {
                if (view == null) {
                    view = LayoutInflater.from(CollectListActivity.this).inflate(R.layout.view_studio_item, null);
                    ScreenAdapter.setViewSize(316.0F, 360.0F, (ImageView) view.findViewById(R.id.imgCover));
                }
                return view;
            }
        });

        ((GridView) studioGridView.getRefreshableView()).setNumColumns(GridView.AUTO_FIT);
        ((GridView) studioGridView.getRefreshableView()).setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        ((GridView) studioGridView.getRefreshableView()).setVerticalSpacing(8);
        ((GridView) studioGridView.getRefreshableView()).setGravity(Gravity.CENTER);
        ((GridView) studioGridView.getRefreshableView()).setColumnWidth((int) (ScreenAdapter.getScreenWidth() * 316.0f / 640.0f));
        ((GridView) studioGridView.getRefreshableView()).setHorizontalSpacing(ScreenAdapter.getScreenWidth() -
                (int) (ScreenAdapter.getScreenWidth() * 316.0f / 640.0f) * 2);

        // Replaces the listener set earlier, so studio taps pass the raw position to
        // intoDetailPage without onItemClick's shift.
        studioGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                viewModel.intoDetailPage(position);
            }
        });

        studioGridView.setAdapter(studioAdapter);
    }

    /**
     * Connects the pager fragment from the layout to the pages built by the list init methods, so
     * it must run after them; cycling and swiping are both turned on.
     */
    private void initViewPager() {
        viewPager = (CycleViewPager) getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        viewPager.setCycle(true);
        viewPager.setScrollable(true);
        viewPager.setOnCycleViewPagerListener(new CycleViewPagerIdleListener() {
            @Override
            public void onPagerSelected(View rootView, int pageIndex) {
                // The inverse of the segment mapping: page p selects segment p - 1, and pageIndex
                // is set to p before loadIfNeed reads it.
                viewModel.pageIndex = pageIndex;
                segmentControl.setCurrentIndex(pageIndex - 1);
                loadIfNeed();
            }
        });
        viewPager.setData(views);
    }

    /**
     * Loads the current page only when the view model reports that it needs data, and always hides
     * the current segment's badge by giving it a count of 0.
     */
    final void loadIfNeed() {
        if (viewModel.needLoadData()) {
            loadMoreData(false);
        }
        segmentControl.setBadgeVisible(0, viewModel.pageIndex - 1);
    }

    /**
     * isLoadMore is false for a reload and true to append; the callback's taskType tells which
     * list the view model filled.
     */
    final void loadMoreData(boolean isLoadMore) {
        viewModel.loadMoreData(isLoadMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int taskType) {

            }

            @Override
            public void onViewModelActionComplte(int taskType, String errorMessage) {
                // All three refresh indicators are stopped whichever list loaded, so no pull
                // gesture is left spinning.
                productGridView.onRefreshComplete();
                studioGridView.onRefreshComplete();
                sceneListView.onRefreshComplete();
                // taskType 1 is products, 2 studios and 3 scenes; setCount is what makes newly
                // loaded rows appear in that adapter.
                if (taskType == 1) {
                    productAdapter.setCount(viewModel.getProductListItems().size());
                } else if (taskType == 2) {
                    studioAdapter.setCount(viewModel.getStudioListItems().size());
                } else if (taskType == 3) {
                    sceneAdapter.setCount(viewModel.getSceneItems().size());
                }
                // An empty errorMessage means no alert.
                if (!TextUtils.isEmpty(errorMessage)) {
                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }

        });
    }

    /**
     * Receives taps from the product grid and the scene list and opens the detail page for the
     * tapped row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int rowIndex = position;
        // positions on pages other than the first are shifted by one
        if (viewModel.pageIndex != 1) {
            // Position 3 on page 2 opens row 2, while on page 1 position 3 opens row 3.
            rowIndex = position - 1;
        }
        viewModel.intoDetailPage(rowIndex);
    }

    @AfterViews
    protected void initViews() {
        // The view model comes in as a Serializable extra under "viewmodel" and must be present,
        // since every init method below dereferences it.
        viewModel = (CollectListViewModel) getIntent().getSerializableExtra("viewmodel");
        initSegmentControl();
        // The list init methods fill views before initViewPager hands them to the pager, so this
        // order must be kept.
        initProductListView();
        initStudioListView();
        initSceneListView();
        initViewPager();
        // Shows the product grid's refresh indicator at once; the first load's completion callback
        // is what clears it.
        productGridView.setRefreshing(true);
        loadMoreData(false);
    }
}
