/*
 * Shows one product's detail screen, driven by a ProductDetailViewModel taken from the launching
 * intent. Once views are bound, initViews makes this activity the model's listener and starts a
 * load. The model's completion callback then fills the cover, the text fields, the gallery images,
 * the HTML body in a WebView and the studio card. Buttons and image taps hand their work to the
 * model, and every piece of state the screen shows is read back from it. While the activity is
 * alive it also listens on the default EventBus so it can show share-complete alerts.
 */
package com.dalvevia.guanguan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.Model.EventMessageItem;
import com.dalvevia.guanguan.View.StudioIntroductionView;
import com.dalvevia.guanguan.ViewModel.ProductDetailViewModel;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_product_detail)
public class ProductDetailActivity extends BaseActivity implements ViewModelActionListener {

    @ViewById(R.id.viewpager)
    protected WebView webView;

    @ViewById(R.id.content_view)
    protected PullToRefreshScrollView scrollView;

    @ViewById(R.id.public_image_area)
    protected LinearLayout publicImageArea;

    @ViewById(R.id.buy)
    protected ImageView buyImageView;

    @ViewById(R.id.collect)
    protected ImageView collectImageView;

    @ViewById(R.id.cover)
    protected ImageView coverImageView;

    @ViewById(R.id.name)
    protected TextView nameTextView;

    @ViewById(R.id.description)
    protected TextView descriptionView;

    @ViewById(R.id.price)
    protected TextView priceView;

    @ViewById(R.id.introduction_view)
    protected StudioIntroductionView studioIntroductionView;

    @ViewById(R.id.share)
    protected ImageView shareImageView;

    @ViewById(R.id.action_view)
    protected View actionView;

    @ViewById(R.id.back)
    protected View back;

    /**
     * Set in initViews from the intent extra. Every handler and callback reads its state from
     * here, so it must be assigned before initScrollView starts the first load.
     */
    ProductDetailViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives posts only between
        // the two. The calls must stay paired, or the default bus keeps holding the finished
        // activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this for each posted EventMessageItem. Any item whose id is not 11 is dropped
     * at once. For the rest, the share-complete id shows a fixed success alert when obj is null,
     * or obj's text when obj is a String; any other obj shows nothing.
     */
    public void onEvent(final EventMessageItem item) {

        if(item.id != 11){
            return;
        }

        if(item.id == EventMessageItem.MESSAGE_ID_SHARE_COMPLETE){
            if(item.obj == null){
                LoadingDialogManager.getInstance().showAlert("分享成功");
            }else if(item.obj instanceof String){
                LoadingDialogManager.getInstance().showAlert((String)item.obj);
            }
        }
    }

    @AfterViews
    protected void initViews() {

        // The launching intent must carry the model under "viewmodel". If the extra is absent this
        // is null and the next line throws NullPointerException.
        viewModel = (ProductDetailViewModel)getIntent().getSerializableExtra("viewmodel");
        // The listener must be attached before initScrollView, because that call starts loadData
        // and the load's completion comes back to onViewModelActionComplte here.
        viewModel.setActionListener(this);

        initScrollView();
        initCoverView();

        buyImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.buy();
                // buy collects the product only for a signed-in user; the reply then lights the icon
                updateCollection(viewModel.getIsCollected());
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.doShare();
            }
        });

        collectImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collect();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initCoverView() {
        // Sizes the cover to a 640 by 808 design ratio, the same ratio updatePublicImages uses for
        // each gallery image.
        ScreenAdapter.setViewSize(640.0F, 808.0F, coverImageView);
        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.showImageWithUrl(viewModel.getCoverUrl());
            }
        });
    }

    private void initScrollView() {
        // Only pull-down is enabled, so onPullUpToRefresh does not fire in this mode; both
        // callbacks reload the same data anyway.
        scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadData();
            }
        });
        // Shows the spinner for the first load. onViewModelActionComplte hides it with
        // onRefreshComplete whether or not the load failed.
        scrollView.setRefreshing(true);
        loadData();
    }

    final void loadData() {
        viewModel.loadData();
    }

    /**
     * The icon flips at once to the opposite of the model's current state. When the model reports
     * back, the icon is redrawn from getIsCollected so it ends up matching the model. Example: not
     * collected, tap, icon lit; if the model still reports false, the icon goes dark again.
     */
    final void collect() {
        updateCollection(!viewModel.getIsCollected());
        viewModel.doCollect(new ViewModelActionListener() {
            @Override
            public void onViewModelActionComplte(int code, String errorMessage) {
                updateCollection(viewModel.getIsCollected());
            }

            @Override
            public void onViewModelActionStart(int requestType) {

            }
        });
    }

    final void updateCollection(boolean collected){
        if(collected){
            collectImageView.setImageResource(R.drawable.btn_collect_hl);
        }else {
            collectImageView.setImageResource(R.drawable.btn_collect);
        }
    }

    /**
     * Called when the model's load completes. A non-empty errorMessage leaves the screen as it
     * was, while an empty or null one redraws everything from the model.
     */
    @Override
    public void onViewModelActionComplte(final int code, String errorMessage) {
        scrollView.onRefreshComplete();

        if(TextUtils.isEmpty(errorMessage)) {
            fillData();
        }
    }

    /**
     * Rebuilds all content from the model, so it can run again after each pull-to-refresh.
     */
    private void fillData() {

        ImageLoaderUtil.displayImage(viewModel.getCoverUrl(), coverImageView, null);

        nameTextView.setText(viewModel.getName());
        priceView.setText("￥ " + viewModel.getPrice());
        descriptionView.setText(viewModel.getDescription());

        updatePublicImages();

        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript is enabled so the loaded HTML can call the object registered on the next line
        // under the name "callback".
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new JavaScriptCallback(), "callback");
        // With a null base URL, the model's HTML string is loaded directly as UTF-8 text/html.
        webView.loadDataWithBaseURL(null, viewModel.getHtmlString(), "text/html", "UTF-8", null);

        studioIntroductionView.bindData(viewModel.getStudioLogoUrl(), viewModel.getStudioName(), viewModel.getStudioDescription(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.intoStudio();
            }
        });

        if(!viewModel.isShowStudioIntroduction()){
            studioIntroductionView.setVisibility(View.GONE);
        }

        updateCollection(viewModel.getIsCollected());
    }

    /**
     * The page script reaches this object as callback. Choosing an index makes the model rebuild
     * the HTML and the page reload with it.
     */
    class JavaScriptCallback{

        @JavascriptInterface
        public void callback(final String index){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // The index arrives as text. A value that is not a decimal integer makes
                    // parseInt throw NumberFormatException on the UI thread.
                    viewModel.setSelectHtmlIndex(Integer.parseInt(index));
                    webView.loadDataWithBaseURL(null, viewModel.getHtmlString(), "text/html", "UTF-8", null);

                    webView.reload();
                    webView.invalidate();
                }
            });
        }
    }

    @Override
    public void onViewModelActionStart(int requestType) {

    }

    private void updatePublicImages() {

        // Earlier images are cleared first so a refresh does not append duplicates. A null list
        // leaves the area empty.
        publicImageArea.removeAllViews();

        if(viewModel.getPublicImageUrls() == null){
            return;
        }

        for (final String url : viewModel.getPublicImageUrls()) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image fills the width and keeps the 640:808 ratio. On a 1080-pixel-wide screen
            // the height is 808 × 1080 / 640 = 1363.5, cast down to 1363.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (808.0F * ScreenAdapter.getScreenWidth() / 640.0F));
            params.setMargins(0,0,0,this.getResources().getDimensionPixelOffset(R.dimen.nomal_small_space_margin));
            imageView.setLayoutParams(params);
            ImageLoaderUtil.displayImage(url, imageView, null);
            publicImageArea.addView(imageView);
            // Each listener captures its own url, so a tap opens the image that was tapped.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewModel.showImageWithUrl(url);
                }
            });
        }
    }
}
