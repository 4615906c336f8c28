/*
 * Backs a sale product's detail screen. loadData fetches the product record, parses its studio and
 * product parts, copies them into the fields the getters return, and starts a countdown of the
 * remaining sale time that ticks once a second. The countdown runs on a java.util.Timer thread and
 * sends each new value to the LeftTimeChangedListener. Load and collect results go to the
 * ViewModelActionListener with the REQUEST_ codes. buy, doCollect, doShare and intoStudioDetail
 * read productDetailItem, so they rely on an earlier successful load, and destroy stops the
 * countdown.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.HtmlListItem;
import com.dalvevia.guanguan.Model.ProductColorItem;
import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.Model.ProductMeasureItem;
import com.dalvevia.guanguan.Model.StudioIntroductionItem;
import com.dalvevia.guanguan.ViewModel.Order.GenerateProductOrderViewModel;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.LeftTimeChangedListener;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SalesDetailViewModel implements ViewModelProtocol {

    /**
     * Action codes given to the action listener so it can tell which request started or finished.
     */
    public static final int REQUEST_DATA = 1;
    public static final int REQUEST_COLLECT = 2;
    public static final int REQUEST_SHARE = 3;

    private int productId;
    private ViewModelActionListener actionListener;
    /**
     * Receives the countdown value on each tick; when it is null, ticks only update
     * leftTimeInSeconds.
     */
    LeftTimeChangedListener leftTimeChangedListener;

    private String productName;
    private int leftNumber;
    private float oldPrice;
    private float salesPrice;
    private String productCover;
    private String description;
    private String studioLogoUrl;
    private String studioName;
    private String studioDescription;
    private String studioRegion;
    private ArrayList<String> publicImages;
    /**
     * Gallery list for the photo viewer, holding the cover first and then the public images.
     * resetPhotoUrls clears and refills this same instance instead of replacing it.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private String htmlHeader;
    private String htmlBody;
    private String htmlFooter;

    /**
     * Parsed results of the last load; resetData only proceeds when both are non-null.
     */
    StudioIntroductionItem studioIntroductionItem;
    ProductDetailItem productDetailItem;

    boolean isCollected;

    /**
     * Remaining sale time, set by resetData and then rewritten by the timer thread on every tick.
     * startRecordTime is the wall-clock point from which the elapsed part is measured.
     */
    int leftTimeInSeconds;
    long startRecordTime;
    private Timer timer;

    public SalesDetailViewModel() {

    }

    public SalesDetailViewModel(int productId) {
        this.productId = productId;
    }

    /**
     * Starts the countdown from the current leftTimeInSeconds, with the first tick at once and
     * then one every 1000 ms. Any running timer is cancelled first so that only one task
     * decrements the value. The timer is a daemon, so it does not keep the process alive.
     */
    final void beginTimer() {
        endTimer();
        startRecordTime = System.currentTimeMillis();
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Once the count is at zero, the next tick stops the timer without notifying,
                // because the listener already got 0 from the tick that reached it.
                if (leftTimeInSeconds <= 0) {
                    leftTimeInSeconds = 0;
                    endTimer();
                } else {
                    long currentTime = System.currentTimeMillis();
                    int timeIntervalInMilliSeconds = (int) (currentTime - startRecordTime);
                    // Example: with 10 s left from t0, a tick at t0+1003 gives 10000-1003=8997 ms,
                    // which rounds to 9 s, and startRecordTime moves to t0+1000. The tick at
                    // t0+2001 then measures 1001 ms against 9000 and yields 8 s.
                    int timeLeftInMilliSeconds = leftTimeInSeconds * 1000 - timeIntervalInMilliSeconds;
                    int previousLeftTimeInSeconds = leftTimeInSeconds;
                    // Adding 0.5 before the int cast rounds to the nearest second, so a small
                    // negative remainder such as -300 ms becomes 0.
                    leftTimeInSeconds = (int) (timeLeftInMilliSeconds / 1000.0 + 0.5);
                    // Moving the reference point forward by the whole seconds counted keeps the
                    // next tick from subtracting them again, while the rounded-off part carries
                    // over instead of being lost each tick.
                    startRecordTime += (previousLeftTimeInSeconds - leftTimeInSeconds) * 1000L;

                    if (leftTimeChangedListener != null) {
                        leftTimeChangedListener.salesProductLeftTimeChanged(leftTimeInSeconds);
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Does nothing when no timer exists. It is called by beginTimer, by destroy, and by the task
     * itself when the count runs out.
     */
    final void endTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Reports that the action named by actionCode is done, where a null errorMessage means
     * success; with no listener set, the result is dropped.
     */
    final void notifyComplete(int actionCode, String errorMessage) {
        if (actionListener != null) {
            actionListener.onViewModelActionComplte(actionCode, errorMessage);
        }
    }

    private void notifyStart(int actionCode) {
        if (actionListener != null) {
            actionListener.onViewModelActionStart(actionCode);
        }
    }

    /**
     * Copies the parsed studio and product into the fields the getters read. If either item is
     * missing it returns early and every field keeps its previous value. It must run before
     * beginTimer, since it sets the leftTimeInSeconds the countdown starts from.
     */
    final void resetData() {
        if (studioIntroductionItem == null || productDetailItem == null) return;

        productCover = productDetailItem.coverUrl;
        productName = productDetailItem.name;
        leftNumber = productDetailItem.leftNumber;
        leftTimeInSeconds = productDetailItem.leftTimeInSeconds;
        oldPrice = productDetailItem.price;
        salesPrice = productDetailItem.salesPrice;
        // Only the API_BOOLEAN TRUE constant counts as collected; any other value, null included,
        // reads as not collected.
        isCollected = (productDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE);
        description = productDetailItem.description;
        publicImages = productDetailItem.publicImageUrls;
        htmlFooter = productDetailItem.htmlStringFooter;
        htmlHeader = productDetailItem.htmlStringHeader;
        // The detail body is the content of every html section, in order.
        StringBuilder body = new StringBuilder();
        if (productDetailItem.htmlListItems != null) {
            for (HtmlListItem item : productDetailItem.htmlListItems) {
                body.append(item.htmlContent);
            }
        }
        htmlBody = body.toString();

        studioLogoUrl = studioIntroductionItem.logo;
        studioName = studioIntroductionItem.name;
        studioDescription = studioIntroductionItem.introduction;
        studioRegion = studioIntroductionItem.region;

        resetPhotoUrls();
    }

    /**
     * Fills photoUrls only when there is a non-empty cover and a public image list, and otherwise
     * leaves it empty. Example: cover c with images [a, b] gives [c, a, b].
     */
    private void resetPhotoUrls() {
        photoUrls.clear();
        if (!TextUtils.isEmpty(productCover) && publicImages != null) {
            photoUrls.add(productCover);
            photoUrls.addAll(publicImages);
        }
    }

    /**
     * When requireLogin returns true the purchase stops here. Otherwise the order screen gets the
     * parsed product and the studio name.
     */
    public void buy() {
        if (UserSession.getInstance().requireLogin()) {
            return;
        }

        ViewModelRouter.navigate(new GenerateProductOrderViewModel(productDetailItem, studioName));
    }

    public void destroy() {
        endTimer();
    }

    /**
     * Toggles the collected state by sending the opposite of isCollected as the enum's ordinal.
     * The local flag flips only after the server reports success. The outcome goes as
     * REQUEST_COLLECT to the listener set through setActionListener, and a required login
     * completes REQUEST_COLLECT at once with a null message.
     */
    public void doCollect(final ViewModelActionListener callback) {

        if (UserSession.getInstance().requireLogin()) {
            notifyComplete(REQUEST_COLLECT, null);
            return;
        }

        final GlobalConfig.API_BOOLEAN needCollected = isCollected ? GlobalConfig.API_BOOLEAN.FALSE : GlobalConfig.API_BOOLEAN.TRUE;
        ApiClient.getInstance().collectProduct(productDetailItem.id, productDetailItem.studioId, needCollected.ordinal(), new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    productDetailItem.isCollected = needCollected;
                    isCollected = (productDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE);
                } else {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_COLLECT, errorMessage);
            }
        });
    }

    /**
     * Shares the product's name, description, cover and share url, and returns without notice when
     * requireLogin returns true.
     */
    public void doShare() {
        if (UserSession.getInstance().requireLogin()) {
            return;
        }
        String title = productDetailItem.name;
        String description = productDetailItem.description;
        String coverImageUrl = productDetailItem.coverUrl;
        String shareUrl = productDetailItem.shareUrl;
        ShareViewModel shareViewModel = new ShareViewModel(title, description, coverImageUrl, shareUrl);
        ViewModelRouter.navigate(shareViewModel);
    }

    public String getDescription() {
        return description;
    }

    /**
     * Removes one leading and one trailing double quote and stores the trimmed text back in the
     * field; a null footer gives an empty string. Example: <p>x</p> wrapped in quotes comes back
     * as <p>x</p>.
     */
    public String getHtmlFooter() {

        if (htmlFooter == null) return "";

        if (htmlFooter.startsWith("\"")) {
            htmlFooter = htmlFooter.substring(1);
        }

        if (htmlFooter.endsWith("\"")) {
            htmlFooter = htmlFooter.substring(0, htmlFooter.length() - 1);
        }

        return htmlFooter;
    }

    public String getHtmlBody() {
        return htmlBody == null ? "" : htmlBody;
    }

    /**
     * Applies the same quote trimming and write-back as getHtmlFooter to the header.
     */
    public String getHtmlHeader() {
        if (htmlHeader == null) return "";
        if (htmlHeader.startsWith("\"")) {
            htmlHeader = htmlHeader.substring(1);
        }

        if (htmlHeader.endsWith("\"")) {
            htmlHeader = htmlHeader.substring(0, htmlHeader.length() - 1);
        }
        return htmlHeader;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public int getLeftNumber() {
        return leftNumber;
    }

    public int getLeftTimeInSeconds() {
        return leftTimeInSeconds;
    }

    public float getOldPrice() {

        return oldPrice;
    }

    public String getProductCover() {
        return productCover;
    }

    public String getProductName() {
        return productName;
    }

    public ArrayList<String> getPublicImages() {
        return publicImages;
    }

    public float getSalesPrice() {
        return salesPrice;
    }

    public String getStudioDescription() {
        return studioDescription;
    }

    public String getStudioLogoUrl() {
        return studioLogoUrl;
    }

    public String getStudioName() {
        return studioName;
    }

    public String getStudioRegion() {
        return studioRegion;
    }

    /**
     * Opens the studio detail for this product's studio, so productDetailItem must come from a
     * successful load.
     */
    public void intoStudioDetail() {
        ViewModelRouter.navigate(new StudioDetailViewModel(productDetailItem.studioId, studioName));
    }

    /**
     * Parses the studio, then the product, then refreshes fields and starts the countdown. A parse
     * exception completes REQUEST_DATA with an error, and the timer is not started.
     */
    public void loadData() {
        notifyStart(REQUEST_DATA);
        ApiClient.getInstance().getProductInfo(productId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        // 1.Parse the studio introduction data.
                        Object jsonElementStudio = response.jsonObject.get("studio");
                        TypeToken<StudioIntroductionItem> studioType = new TypeToken<StudioIntroductionItem>() {
                        };
                        // The studio part uses the default parsing; only the product part below
                        // needs the custom adapters.
                        studioIntroductionItem = GsonUtil.fromJson(jsonElementStudio, studioType);

                        // 2.Parse the product detail data.
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(ProductColorItem.class, new ProductDetailItem.ProductColorAdapter());
                        gsonBuilder.registerTypeAdapter(ProductMeasureItem.class, new ProductDetailItem.ProductMeasureAdapter());
                        gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                        // A String type adapter applies to every String the product parse reads,
                        // not only the image urls.
                        gsonBuilder.registerTypeAdapter(String.class, new ProductDetailItem.ProductPublicImageAdapter());
                        Gson gson = gsonBuilder.create();

                        Object jsonElementProduct = response.jsonObject.get("items");
                        TypeToken<ProductDetailItem> productType = new TypeToken<ProductDetailItem>() {
                        };
                        productDetailItem = GsonUtil.fromJson(gson, jsonElementProduct, productType);

                        // 3. Reset data.
                        resetData();

                        // 4. Begin timer
                        beginTimer();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Both catch branches report the same fixed message, and the stack trace
                        // is only printed.
                        errorMessage = "数据错误";
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = "数据错误";
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                // Runs once per response, success or not; a null message tells the listener that
                // the fields and countdown are ready.
                notifyComplete(REQUEST_DATA, errorMessage);
            }
        });
    }

    public void setActionListener(ViewModelActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setLeftTimeChangedListener(LeftTimeChangedListener leftTimeChangedListener) {
        this.leftTimeChangedListener = leftTimeChangedListener;
    }

    /**
     * Opens the photo viewer on the whole gallery, at the first index of url in photoUrls. An
     * empty or null url does nothing.
     */
    public void showImageWithUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        int position = photoUrls.indexOf(url);
        ViewModelRouter.navigate(new PhotoViewViewModel(photoUrls, position));
    }
}
