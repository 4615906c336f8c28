/*
 * Renders the detail page of one sale item from a SalesDetailViewModel: cover image, name,
 * countdown, stock, prices, collect state, description, image list, HTML body and studio card.
 * setViewModel registers this view as the model's action and left-time listener, shows the
 * pull-to-refresh spinner and asks the model to load. When any action completes, the spinner
 * stops, every section is redrawn from the model and a non-empty error message is shown as an
 * alert. Taps go through small listener objects that hold this view, and countdown ticks are moved
 * onto the UI thread before the view is touched.
 */
package com.dalvevia.guanguan.View;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalvevia.guanguan.R;
import com.dalvevia.guanguan.ViewModel.SalesDetailViewModel;
import com.dalvevia.guanguan.interfaces.LeftTimeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.util.ImageLoaderUtil;
import com.dalvevia.guanguan.util.LoadingDialogManager;
import com.dalvevia.guanguan.util.ScreenAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * 特卖详情界面
 */
@EViewGroup(R.layout.view_sales_detail)
public class SalesDetailView extends RelativeLayout implements ViewModelActionListener, LeftTimeChangedListener {
    @ViewById(R.id.main_pull_refresh_scrollview)
    protected PullToRefreshScrollView scrollView;

    @ViewById(R.id.fragment_sales_detail_product_image)
    protected ImageView productImage;
    @ViewById(R.id.fragment_sales_detail_info_title)
    protected TextView productNameView;
    @ViewById(R.id.fragment_sales_detail_info_leftTime)
    protected TextView leftTimeView;
    @ViewById(R.id.fragment_sales_detail_info_leftNumber)
    protected TextView leftNumberView;
    @ViewById(R.id.fragment_sales_detail_info_salesPrice)
    protected TextView salesPriceView;
    @ViewById(R.id.fragment_sales_detail_info_oldPrice)
    protected TextView oldPriceView;
    @ViewById(R.id.fragment_sales_detail_collect_button)
    protected ImageView shareButton;
    @ViewById(R.id.fragment_sales_detail_cart_button)
    protected ImageView collectButton;
    @ViewById(R.id.fragment_sales_detail_intro)
    protected TextView descriptionView;
    @ViewById(R.id.fragment_sales_detail_images)
    protected LinearLayout imagesContainer;
    @ViewById(R.id.fragment_sales_detail_html)
    protected WebView htmlView;
    @ViewById(R.id.fragment_sales_detail_studio)
    protected StudioIntroductionView studioView;
    @ViewById(R.id.fragment_sales_detail_studio_buy)
    protected View buyButton;

    /**
     * Null until setViewModel; refreshViews and the action methods read it, so they must not run
     * before a model is set.
     */
    protected SalesDetailViewModel viewModel;
    /**
     * Held so that a listener given before the views are bound is still applied in initListeners.
     */
    private OnRefreshListener2<ScrollView> refreshListener;

    public SalesDetailView(Context context) {
        super(context);
    }

    public SalesDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SalesDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only swaps the icon; collect calls it before the request so the icon changes at once.
     */
    final void setCollected(boolean collected) {
        if (collected) {
            collectButton.setImageResource(R.drawable.collect_button_selected);
        } else {
            collectButton.setImageResource(R.drawable.collect_button_deselected);
        }
    }

    /**
     * Runs once the bound views exist. A listener passed to setOnRefreshListener2 takes precedence
     * over the default one created here.
     */
    private void initListeners() {
        scrollView.setMode(Mode.PULL_FROM_START);
        if (refreshListener != null) {
            scrollView.setOnRefreshListener(refreshListener);
        } else {
            scrollView.setOnRefreshListener(new SalesDetailPullToRefreshListener(this));
        }

        // 调整图片view的尺寸，使其自动满足宽度
        float imageWidth = 640, imageHeight = 808;
        ScreenAdapter.setViewSize(imageWidth, imageHeight, productImage);

        shareButton.setOnClickListener(new SalesDetailShareClickListener(this));
        collectButton.setOnClickListener(new SalesDetailCollectClickListener(this));
        buyButton.setOnClickListener(new SalesDetailBuyClickListener(this));
    }

    /**
     * Redraws every section from the current model state; it runs after each completed action,
     * including failed ones.
     */
    private void refreshViews() {
        updateCover();

        productNameView.setText(viewModel.getProductName());
        updateLeftTime();
        updateLeftNumber();
        updatePrices();

        setCollected(viewModel.getIsCollected());

        descriptionView.setText(viewModel.getDescription());

        updateImages();
        updateHtml();
        updateStudio();
    }

    private void updateCover() {
        ImageLoaderUtil.displayImage(viewModel.getProductCover(), this.productImage, null);
        // A new click listener is set on each redraw, replacing the previous one.
        productImage.setOnClickListener(new ProductCoverClickListener(this));
    }

    /**
     * Splits the remaining seconds into days, hours, minutes and seconds with integer division. Up
     * to and including 3 whole days, hours are shown as a total and seconds are kept: 300000 s
     * gives 3 days, 11 h, 20 min and 0 s, and reads 83时 20分 0秒. Beyond that, days are shown and
     * seconds dropped: 400000 s reads 4天 15时 6分.
     */
    final void updateLeftTime() {
        int leftTimeInSeconds = viewModel.getLeftTimeInSeconds();
        int leftDays = leftTimeInSeconds / 3600 / 24;
        int leftHours = leftTimeInSeconds % (3600 * 24) / 3600;
        int leftMinutes = leftTimeInSeconds % 3600 / 60;
        int leftSeconds = leftTimeInSeconds % 60;

        if (leftDays <= 3) {
            // 显示到时:分:秒即可
            SpannableString timeHour = new SpannableString(leftDays * 24 + leftHours + "时");
            // Each part is tinted with the highlight color, with its digits at 15 dp and its unit
            // character at 10 dp. The 15 dp span ends at the length of the number string, so only
            // the unit gets the smaller size.
            timeHour.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeHour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeHour.setSpan(new AbsoluteSizeSpan(15, true), 0, (leftDays * 24 + leftHours + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeHour.setSpan(new AbsoluteSizeSpan(10, true), (leftDays * 24 + leftHours + "").length(), timeHour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            // The leading space separates the parts and falls inside the larger 15 dp span.
            SpannableString timeMinute = new SpannableString(" " + leftMinutes + "分");
            timeMinute.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeMinute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeMinute.setSpan(new AbsoluteSizeSpan(15, true), 0, (" " + leftMinutes + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeMinute.setSpan(new AbsoluteSizeSpan(10, true), (" " + leftMinutes + "").length(), timeMinute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString timeSecond = new SpannableString(" " + leftSeconds + "秒");
            timeSecond.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeSecond.setSpan(new AbsoluteSizeSpan(15, true), 0, (" " + leftSeconds + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeSecond.setSpan(new AbsoluteSizeSpan(10, true), (" " + leftSeconds + "").length(), timeSecond.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder leftTime = new SpannableStringBuilder();
            leftTime.append(timeHour);
            leftTime.append(timeMinute);
            leftTime.append(timeSecond);
            leftTimeView.setText(leftTime);
        } else {
            // 显示到天:时:分
            SpannableString timeDay = new SpannableString(leftDays + "天");
            timeDay.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeDay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeDay.setSpan(new AbsoluteSizeSpan(15, true), 0, (leftDays + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeDay.setSpan(new AbsoluteSizeSpan(10, true), (leftDays + "").length(), timeDay.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString timeHour = new SpannableString(" " + leftHours + "时");
            timeHour.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeHour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeHour.setSpan(new AbsoluteSizeSpan(15, true), 0, (" " + leftHours + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeHour.setSpan(new AbsoluteSizeSpan(10, true), (" " + leftHours + "").length(), timeHour.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableString timeMinute = new SpannableString(" " + leftMinutes + "分");
            timeMinute.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 0, timeMinute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeMinute.setSpan(new AbsoluteSizeSpan(15, true), 0, (" " + leftMinutes + "").length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            timeMinute.setSpan(new AbsoluteSizeSpan(10, true), (" " + leftMinutes + "").length(), timeMinute.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            SpannableStringBuilder leftTime = new SpannableStringBuilder();
            leftTime.append(timeDay);
            leftTime.append(timeHour);
            leftTime.append(timeMinute);
            leftTimeView.setText(leftTime);
        }
    }

    private void updateLeftNumber() {
        // The whole text is 12 dp and red, and then the number alone is recolored. That span
        // starts after the two-character prefix and stops before the one-character suffix, so for
        // a count of 15 it covers indices 2 and 3 of a five-character string.
        SpannableString leftNumberText = new SpannableString("剩余" + viewModel.getLeftNumber() + "件");
        leftNumberText.setSpan(new AbsoluteSizeSpan(12, true), 0, leftNumberText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        leftNumberText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_red)), 0, leftNumberText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        leftNumberText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_highlight)), 2, leftNumberText.length() - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        leftNumberView.setText(leftNumberText);
    }

    private void updatePrices() {
        // Prices keep their fraction, so 99.9 shows as 99.9.
        salesPriceView.setText("￥ " + viewModel.getSalesPrice());

        SpannableString oldPriceText = new SpannableString("原价：" + viewModel.getOldPrice());
        // The strike-through covers the label as well as the price.
        oldPriceText.setSpan(new StrikethroughSpan(), 0, oldPriceText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        oldPriceView.setText(oldPriceText);
    }

    private void updateImages() {
        LinearLayout container = this.imagesContainer;
        // Cleared first so a reload does not append a second set of images.
        container.removeAllViews();

        float imageWidth = 640, imageHeight = 808;
        Iterable<String> imageUrls = viewModel.getPublicImages();
        // None before a successful load: a failed one shows its message and no images.
        if (imageUrls == null) {
            return;
        }
        for (String url : imageUrls) {
            ImageView image = new ImageView(this.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Each image fills the width and keeps the 640:808 ratio: on a 1080 px wide screen the
            // height is 1080 × 808 / 640 = 1363.5, truncated to 1363 px, with a middle spacing
            // below it.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)((float) ScreenAdapter.getScreenWidth() * imageHeight / imageWidth));
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.spacing_middle));
            image.setLayoutParams(layoutParams);
            ImageLoaderUtil.displayImage(url, image, null);
            container.addView(image);

            // Each listener keeps its own URL, so a tap is tied to the image that was tapped.
            image.setOnClickListener(new ImageUrlClickListener(this, url));
        }
    }

    private void updateHtml() {
        // The page is built by concatenating header, body and footer from the model, and loaded
        // with no base URL.
        htmlView.loadDataWithBaseURL(null, viewModel.getHtmlHeader() + viewModel.getHtmlBody() + viewModel.getHtmlFooter(), "text/html", "UTF-8", null);
    }

    private void updateStudio() {
        studioView.bindData(viewModel.getStudioLogoUrl(), viewModel.getStudioName(), viewModel.getStudioDescription(), new StudioDetailClickListener(this));
    }

    final void share() {
        viewModel.doShare();
    }

    final void collect() {
        // The icon is flipped from the model's current state before the request is made; the
        // request is passed a SalesDetailViewModelActionListener built on this view.
        setCollected(!viewModel.getIsCollected());
        viewModel.doCollect(new SalesDetailViewModelActionListener(this));
    }

    final void buy() {
        viewModel.buy();
    }

    /**
     * Called after view binding, so the fields used by initListeners are set.
     */
    @AfterViews
    protected void onViewsReady() {
        initListeners();
    }

    // ViewModelActionListener
    @Override
    public void onViewModelActionStart(int actionCode) {

    }

    @Override
    public void onViewModelActionComplte(int actionCode, String errorMessage) {
        stopRefreshing();
        refreshViews();

        if (!TextUtils.isEmpty(errorMessage)) {
            LoadingDialogManager.getInstance().showAlert(errorMessage);
        }
    }

    // LeftTimeChangedListener
    @Override
    public void salesProductLeftTimeChanged(int leftTimeInSecond) {
        ((Activity) getContext()).runOnUiThread(new SalesDetailLeftTimeRunnable(this));
    }

    /**
     * Null-checked because it may run before the scroll view is bound, for example from
     * setViewModel.
     */
    public void stopRefreshing() {
        if (this.scrollView != null) {
            this.scrollView.onRefreshComplete();
        }
    }

    public void startRefreshing() {
        if (this.scrollView != null) {
            this.scrollView.setRefreshing(true);
        }
    }

    /**
     * Applied now if the scroll view exists; otherwise initListeners applies the stored one once
     * the views are ready.
     */
    public void setOnRefreshListener2(OnRefreshListener2<ScrollView> listener) {
        this.refreshListener = listener;

        if (scrollView != null) {
            scrollView.setOnRefreshListener(listener);
        }
    }

    /**
     * A null model is ignored and the previous one stays. Listeners are registered before
     * loadData, so the completion callback reaches this view and ends the spinner started here.
     */
    public void setViewModel(SalesDetailViewModel viewModel) {
        if (viewModel != null) {
            this.viewModel = viewModel;
            this.viewModel.setActionListener(this);
            this.viewModel.setLeftTimeChangedListener(this);

            startRefreshing();
            this.viewModel.loadData();
        }
    }
}
