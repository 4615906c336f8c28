/*
 * Fragment showing a pull-to-refresh grid of products above a row of sort headers, each of which
 * opens a grid of options. All data lives in a ProductListViewModel passed in through
 * updateViewModel; both loads skip their work while it is null, so it must be set before the views
 * are created for the first load to run. initViews sets up the sort headers, the option grid and
 * the product grid, then starts loading sort titles and the first page. Header clicks set the view
 * model's current-shown index and open or close the option panel; picking an option records the
 * selection, closes the panel and reloads products from the start. Both adapters start with a
 * count of 0 and are given a real count only when data arrives or the panel opens.
 */
package com.dalvevia.guanguan.Fragment;

import android.app.Fragment;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevia.guanguan.Model.CustomOptionItem;
import com.dalvevia.guanguan.Model.CustomOptionListItem;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.OnProductSortItemClickListener;
import com.dalvevia.guanguan.View.ProductSortView;
import com.dalvevia.guanguan.ViewModel.ProductListViewModel;
import com.dalvevia.guanguan.adapter.ItemListAdapter;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.dalvevia.guanguan.interfaces.ListItemBinder;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_product)
public class ProductFragment extends Fragment {

    @ViewById(R.id.grid_view)
    protected PullToRefreshGridView productGridView;
    @ViewById(R.id.sort)
    protected ProductSortView sortView;
    @ViewById(R.id.sort_container)
    protected View sortContainer;
    @ViewById(R.id.sort_grid_view)
    protected GridView sortGridView;
    @ViewById(R.id.cover)
    protected View cover;
    /**
     * Created with a count of 0; loadMoreProductData's completion sets the count to the view
     * model's product list size.
     */
    ItemListAdapter productAdapter;
    private ItemListAdapter sortAdapter;
    /**
     * Stays null until updateViewModel receives a ProductListViewModel; the panel and click
     * handlers dereference it without checking.
     */
    ProductListViewModel viewModel =null;

    /**
     * Collapses the header at the current-shown index before setting that index to -1, so the
     * order matters: reversing it would pass -1 to setExpanded and leave the header expanded.
     */
    final void hideSortGrid() {
        sortView.setExpanded(false, viewModel.getCurrentShowListItemIndex());
        viewModel.setCurrentShowListItemIndex(-1);
        sortContainer.setVisibility(View.GONE);
    }

    /**
     * Configures the product grid's spacing, columns and adapter, and wires refresh and item
     * clicks. For the horizontal spacing, a 1080px-wide screen gives cells of 272 * 1080 / 640 =
     * 459px, so two take 918px and the spacing is 1080 minus the two margin dimensions minus 918.
     */
    private void initProductListView() {
        int screenWidth = ScreenAdapter.getScreenWidth();
        // space left over by two cells scaled from a 640px-wide design with 272px cells
        int spacing = screenWidth - getResources().getDimensionPixelOffset(R.dimen.product_list_item_margin_h) - getResources().getDimensionPixelOffset(R.dimen.product_list_item_padding_h) - (int) (272.0F * screenWidth / 640.0F * 2.0F);
        ((android.widget.GridView) productGridView.getRefreshableView()).setHorizontalSpacing(spacing);
        productGridView.setMode(PullToRefreshBase.Mode.BOTH);
        productGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.GridView> refreshView) {
                // Pulling down clears the chosen sort header and option, then reloads the sort
                // titles and the product list from the first page.
                viewModel.setSelectListItemIndex(-1);
                viewModel.setSelectOptionIndex(-1);
                loadSortData();
                loadMoreProductData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.GridView> refreshView) {
                // Pulling up passes true to ask the view model for the next page.
                loadMoreProductData(true);
            }
        });
        productGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is passed straight to the view model as the product index.
                viewModel.intoProductDetailAtIndex(position);
            }
        });
        productAdapter = new ItemListAdapter(0, new ListItemBinder() {
            @Override
            public void bindData(int row, View convertView, ViewGroup parent) {
                // The row is checked against the list size because the adapter's count is only
                // updated when a load completes.
                if (row < viewModel.getProductListItems().size()) {
                    ProductListItem item = (ProductListItem) viewModel.getProductListItems().get(row);
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                    TextView priceView = (TextView) convertView.findViewById(R.id.text);
                    TextView labelPriceView = (TextView) convertView.findViewById(R.id.label_price);
                    ImageLoaderUtil.displayImage(item.coverUrl, imageView, null);
                    // When the list price differs from the sale price, the list price is shown
                    // struck through; otherwise that label is cleared. Prices are cast to int, so
                    // 99.9 is shown as 99.
                    if (item.price != item.salesPrice) {
                        labelPriceView.setText("\uffe5" + (int) item.price);
                        labelPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        labelPriceView.setText(null);
                    }
                    priceView.setText("\uffe5" + (int) item.salesPrice);
                }
            }

            @Override
            public View newView(int row, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_product_item, null);
                    // The image is sized once, when a cell is first inflated, from 272 by 340
                    // design units; recycled cells keep that size.
                    ScreenAdapter.setViewSize(272.0F, 340.0F, (ImageView) convertView.findViewById(R.id.image));
                }
                return convertView;
            }
        });
        ((android.widget.GridView) productGridView.getRefreshableView()).setNumColumns(android.widget.GridView.AUTO_FIT);
        ((android.widget.GridView) productGridView.getRefreshableView()).setStretchMode(android.widget.GridView.STRETCH_COLUMN_WIDTH);
        ((android.widget.GridView) productGridView.getRefreshableView()).setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.product_list_item_spacing_v));
        ((android.widget.GridView) productGridView.getRefreshableView()).setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.product_list_item_width));
        productGridView.setAdapter(productAdapter);
    }

    /**
     * Sets up the option panel's adapter, its item clicks and the cover that closes it. Every row
     * is drawn from the option list the view model returns for the current-shown header.
     */
    private void initSortGrid() {
        sortAdapter = new ItemListAdapter(0, new ListItemBinder() {
            @Override
            public void bindData(int row, View convertView, ViewGroup parent) {
                // Binding is skipped when the shown list, its items or the given row is missing,
                // leaving the cell unchanged.
                if (convertView != null && viewModel.optionListItemForShow() != null && viewModel.optionListItemForShow().items != null && viewModel.optionListItemForShow().items.size() > row) {
                    ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
                    TextView textView = (TextView) convertView.findViewById(R.id.text);
                    CustomOptionListItem item = viewModel.optionListItemForShow();
                    CustomOptionItem optionItem = item.items.get(row);
                    // Only Selections lists show an image; other types hide it, though the image
                    // is still loaded into it.
                    if (item.type == CustomOptionListItem.OPTION_TYPE.Selections) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    ImageLoaderUtil.displayImage(optionItem.imageUrl, imageView, null);
                    textView.setText(optionItem.title);
                    // The selected option of the shown list is drawn red and the others gray.
                    if (viewModel.isOptionSelectedForCurrentShowAtIndex(row)) {
                        textView.setTextColor(getResources().getColor(R.color.com_color_red));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.com_color_gray_3));
                    }
                }
            }

            @Override
            public View newView(int row, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cell_product_sort_item, null);
                }
                return convertView;
            }
        });
        sortGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos,
                                    long id) {
                // Reads the tapped option, then records the current-shown header as the selected
                // list and the tapped position as the selected option.
                CustomOptionItem item = viewModel.optionListItemForShow().items.get(pos);
                viewModel.setSelectListItemIndex(viewModel.getCurrentShowListItemIndex());
                viewModel.setSelectOptionIndex(pos);
                // The header title must be updated before hideSortGrid, because hideSortGrid
                // resets the current-shown index to -1.
                sortView.updateTitle(item.title, viewModel.getCurrentShowListItemIndex());
                hideSortGrid();
                // Shows the refresh indicator, then reloads products from the first page with the
                // new selection.
                productGridView.setRefreshing(true);
                loadMoreProductData(false);
            }
        });
        sortGridView.setAdapter(sortAdapter);
        // Tapping the cover outside the option grid closes the panel without changing the
        // selection.
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSortGrid();
            }
        });
    }

    private void initSortView() {
        sortView.setListener(new OnProductSortItemClickListener() {
            @Override
            public void onProductSortItemClick(int index) {
                // Tapping an open header closes it; tapping a closed one records it as current and
                // opens its options.
                if (sortView.isItemExpanded(index)) {
                    hideSortGrid();
                } else {
                    viewModel.setCurrentShowListItemIndex(index);
                    showSortGrid();
                }
            }
        });
    }

    /**
     * Asks the view model for products, passing true for the next page or false to start over. On
     * completion the refresh indicator stops, the adapter count is reset to the list size, and a
     * non-empty error is shown as an alert.
     */
    final void loadMoreProductData(boolean more) {
        if (viewModel != null) {
            viewModel.loadMoreProductData(more,new ViewModelActionListener(){
                @Override
                public void onViewModelActionStart(int actionCode) {

                }

                @Override
                public void onViewModelActionComplte(int actionCode, String error) {
                    productGridView.onRefreshComplete();
                    productAdapter.setCount(viewModel.getProductListItems().size());
                    if (!TextUtils.isEmpty(error)) {
                        LoadingDialogManager.getInstance().showAlert(error);
                    }
                }
            });
        }
    }

    /**
     * Asks the view model for the sort data and, on completion, sets the header titles from it
     * even if an error is reported, since the error is not checked.
     */
    final void loadSortData() {
        if (viewModel != null) {
            viewModel.loadSortData(new ViewModelActionListener(){
                @Override
                public void onViewModelActionStart(int actionCode) {

                }

                @Override
                public void onViewModelActionComplte(int actionCode, String error) {
                    sortView.setTitles(viewModel.getSortTitleArray());
                }
            });
        }
    }



    /**
     * Marks the current-shown header expanded, then lays out and opens the option grid for its
     * list. If the view model returns no list, the header is marked expanded but the panel stays
     * hidden.
     */
    final void showSortGrid() {
        sortView.setExpanded(true, viewModel.getCurrentShowListItemIndex());
        CustomOptionListItem list = viewModel.optionListItemForShow();
        if (list != null) {
            // Area lists use three full-width columns with no side padding or gaps, for example
            // 1080 / 3 = 360px each.
            if (list.type == CustomOptionListItem.OPTION_TYPE.Area) {
                sortGridView.setPadding(0, sortGridView.getPaddingTop(), 0, sortGridView.getPaddingBottom());
                sortGridView.setHorizontalSpacing(0);
                sortGridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.product_sort_item_spacing));
                sortGridView.setColumnWidth(ScreenAdapter.getScreenWidth() / 3);
            } else if (list.type == CustomOptionListItem.OPTION_TYPE.Selections) {
                sortGridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.product_sort_item_spacing), sortGridView.getPaddingTop(), getResources().getDimensionPixelOffset(R.dimen.product_sort_item_spacing), sortGridView.getPaddingBottom());
                sortGridView.setHorizontalSpacing((ScreenAdapter.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.product_sort_item_spacing) * 2 - getResources().getDimensionPixelOffset(R.dimen.product_sort_item_width) * 4) / 3);
                sortGridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.product_sort_item_spacing));
                sortGridView.setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.product_sort_item_width));
            }
            // A list without items gives a count of 0, showing an empty panel.
            int count = 0;
            if (list.items != null) {
                count = list.items.size();
            }
            sortAdapter.setCount(count);
            sortContainer.setVisibility(View.VISIBLE);
        }
    }

    @AfterViews
    protected void initViews() {
        // The sort view and option grid are set up before the product grid so their listeners
        // exist before loading begins.
        initSortView();
        initSortGrid();
        initProductListView();
        // The refresh indicator is shown by hand for the first load, which is started directly
        // rather than by a pull.
        productGridView.setRefreshing(true);
        loadSortData();
        loadMoreProductData(false);
    }

    /**
     * Any other kind of view model is ignored and the previous one is kept.
     */
    public void updateViewModel(ViewModelProtocol viewModel) {
        if ( viewModel instanceof ProductListViewModel ) {
            this.viewModel = (ProductListViewModel)viewModel;
        }
    }
}
