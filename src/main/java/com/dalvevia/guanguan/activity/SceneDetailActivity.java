/*
 * Shows one scene: its title, an HTML body in a WebView, a collect toggle and a grid of products,
 * all read from a SceneDetailViewModel passed under the intent extra "viewmodel". initViews wires
 * the navigation bar buttons to share and collect, hooks the scroll view's pull-to-refresh to
 * loadMoreData and starts the first load. The completion callback branches on the action id:
 * action 1 carries the scene details, and any other id fills the product grid. The activity is
 * itself the grid adapter's ListItemBinder, so newView and bindData draw each cell from the view
 * model's product list.
 */
package com.dalvevia.guanguan.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.View.GridView;
import com.dalvevia.guanguan.View.NavigationBar;
import com.dalvevia.guanguan.ViewModel.SceneDetailViewModel;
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

@EActivity(R.layout.scene_detail)
public class SceneDetailActivity extends BaseActivity implements ListItemBinder {

    ItemListAdapter adapter;

    @ViewById(R.id.navigationbar)
    protected NavigationBar navigationBar;

    @ViewById(R.id.scrollView)
    protected PullToRefreshScrollView scrollView;

    @ViewById(R.id.gird)
    protected GridView gridView;

    @ViewById(R.id.webview)
    protected WebView webView;

    @ViewById(R.id.relativelayout)
    protected RelativeLayout relativeLayout;

    SceneDetailViewModel viewModel;

    @AfterViews
    protected void initViews(){

        viewModel = (SceneDetailViewModel)getIntent().getSerializableExtra("viewmodel");

        // Button 1 is share; button 2 is the collect toggle, whose icon updateCollect sets later.
        navigationBar.setRightButton1Resid(R.drawable.share);

        navigationBar.setRightButton1ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                share();
            }
        });

        navigationBar.setRightButton2ClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                collect();
            }
        });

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

        adapter = new ItemListAdapter(0, this);
        gridView.setAdapter(adapter);
        // The spacing is what remains of the screen width after both paddings and two cells, each
        // 272/640 of the screen width as in newView. For a 1080 px screen with 20 px paddings, 272
        // * 1080 / 640 = 459, so the spacing is 1080 - 40 - 918 = 122 px.
        gridView.setHorizontalSpacing((ScreenAdapter.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.prlist_paddingleft) - getResources().getDimensionPixelOffset(R.dimen.prlist_paddingright)) - (int)(272.0F * ScreenAdapter.getScreenWidth() / 640.0F) * 2);

        // Both stay hidden until a product load returns at least one item; nothing in this class
        // hides them again.
        relativeLayout.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                viewModel.intoProductDetail(position);
            }
        });

        scrollView.setRefreshing(true);
        loadMoreData(false);
    }

    /**
     * 根据收藏状态更新导航栏上的按钮
     */
    final void updateCollect(boolean isCollected){

        if (isCollected){
            navigationBar.setRightButton2Resid(R.drawable.collection_true);
        } else {
            navigationBar.setRightButton2Resid(R.drawable.collection_false);
        }

        // updateViews is called after the resource change, so the bar redraws with the new icon.
        navigationBar.updateViews();
    }

    final void loadMoreData(boolean isMore){

        viewModel.loadMoreData(isMore, new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {

            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {

                // Refreshing stops for either action and before the result is applied.
                scrollView.onRefreshComplete();
                
                // Action 1 carries the scene details: the title, the HTML body and the collect
                // state as loaded.
                if (actionId == 1){

                    navigationBar.setTitle(viewModel.getSceneTitle());
                    navigationBar.updateViews();
                    // Loaded as plain UTF-8 HTML, not as URL-encoded data, so "%" and "#" stay.
                    webView.loadDataWithBaseURL(null, viewModel.getHtmlString(), "text/html", "UTF-8", null);
                    updateCollect(viewModel.getIsCollected());
                } else {

                    // An empty product page leaves the grid count and visibility as they were.
                    if (viewModel.getProductListItems().size() > 0){

                        adapter.setCount(viewModel.getProductListItems().size());
                        relativeLayout.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                }

                if(!TextUtils.isEmpty(errorMessage)){

                    LoadingDialogManager.getInstance().showAlert(errorMessage);
                }
            }
        });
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

    public void onEvent(EventMessageItem msg){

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

    final void share(){

        viewModel.doShare();
    }

    final void collect(){

        // The icon flips at once, before the request is sent. On completion it is redrawn from the
        // view model, so the button ends up showing whatever state the view model holds afterward.
        updateCollect(!viewModel.getIsCollected());

        viewModel.doCollect(new ViewModelActionListener() {
            @Override
            public void onViewModelActionStart(int actionId) {

            }

            @Override
            public void onViewModelActionComplte(int actionId, String errorMessage) {

                updateCollect(viewModel.getIsCollected());
            }
        });
    }

    @Override
    public View newView(int type, View convertView, ViewGroup parent) {

        if(convertView == null){

            // Every cell uses one layout whatever the type. The icon is sized to 272 x 340 only on
            // first inflate, matching the cell width behind the grid spacing.
            convertView = LayoutInflater.from(this).inflate(R.layout.scene_prlistlayout, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.icon);
            ScreenAdapter.setViewSize(272.0F, 340.0F, imageView);
        }

        return convertView;
    }

    @Override
    public void bindData(int viewType, View view, ViewGroup parent) {

        // viewType carries the cell position here and indexes the product list; past the end, the
        // recycled cell is left as it was.
        if(viewType >= viewModel.getProductListItems().size())
            return;

        ProductListItem item = viewModel.getProductListItems().get(viewType);

        ImageView iconView = (ImageView) view.findViewById(R.id.icon);

        TextView priceView = (TextView) view.findViewById(R.id.price);
        TextView marketPriceView = (TextView) view.findViewById(R.id.marketPrice);

        ImageLoaderUtil.displayImage(item.coverUrl, iconView, null);
        // The market price appears, struck through, only when it differs from the sale price. Both
        // prices are cut to whole units by the int cast, so 99.9 shows as "￥99". Null text hides
        // the market price on recycled cells.
        if(item.price != item.salesPrice) {
            marketPriceView.setText("￥" + (int) item.price);
            marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }else
            marketPriceView.setText(null);
        priceView.setText("￥" + (int) item.salesPrice);
    }
}
