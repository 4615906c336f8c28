/*
 * Loads and presents one studio's detail and its paged product list, and drives collect, share,
 * booking and product navigation from them. loadMoreData first signals start. It then either
 * fetches the detail, which on success fills the display fields and chains a fresh first product
 * page, or fetches only the next product page. Completion is reported per request code, so a
 * successful refresh yields a REQUEST_STUDIO_DETAIL callback and a separate REQUEST_PRODUCT_LIST
 * one. detailItem stays null until a detail parse succeeds, and collect, share and booking read
 * it.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.Model.StudioDetailItem;
import com.dalvevia.guanguan.Model.StudioDetailItem.TagAdapter;
import com.dalvevia.guanguan.Model.TagItem;
import com.dalvevia.guanguan.ViewModel.Order.GenerateStudioBookOrderViewModel;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

public class StudioDetailViewModel implements ViewModelProtocol {

    /**
     * Codes passed to onViewModelActionComplte so the listener can tell which request ended; start
     * is signalled with 0 instead.
     */
    public static final int REQUEST_STUDIO_DETAIL = 1;
    public static final int REQUEST_PRODUCT_LIST = 2;
    public static final int REQUEST_COLLECT = 3;
    public static final int REQUEST_SHARE = 4;


    /**
     * Stays 0 with the no-argument constructor, and the requests are then made for id 0.
     */
    private int studioID = 0;//工作室ID
    StudioDetailItem detailItem;

    private String pageTitle;//页面标题
    /**
     * A positive value given to the constructor overrides the distance the server returns; 0 keeps
     * the server's value.
     */
    private float distance;//距离

    private String desinerName;
    private String headImageUrl;

    private String htmlString;
    private String cityAndDistance;
    private String flagDescription;
    ArrayList<ProductListItem> productListItems = new ArrayList<ProductListItem>();


    /**
     * Mirrors detailItem.isCollected as a plain boolean for the page; fillData and doCollect
     * update both together.
     */
    boolean isCollected = false;

    public StudioDetailViewModel() {
    }


    public StudioDetailViewModel(int studioID, String studioName) {
        this.studioID = studioID;
        this.pageTitle = studioName;
    }

    public StudioDetailViewModel(int studioID, String studioName, float distance) {
        this.studioID = studioID;
        this.pageTitle = studioName;
        this.distance = distance;
    }


    //跟网络请求，数据拉取有关的--逻辑代码

    //填充数据
    final void fillData() {
        // Precondition: detailItem has been set by a successful parse.
        if (distance > 0)
            detailItem.distance = distance;

        htmlString = detailItem.htmlDetail;
        isCollected = detailItem.isCollected == API_BOOLEAN.TRUE;
        pageTitle = detailItem.name;

        // An empty designer name or image falls back to the studio's own name and logo.
        desinerName = TextUtils.isEmpty(detailItem.desinerName) ? detailItem.name : detailItem.desinerName;
        headImageUrl = TextUtils.isEmpty(detailItem.desinerImageUrl) ? detailItem.logoUrl : detailItem.desinerImageUrl;
        flagDescription = detailItem.tag == null ? null : detailItem.tag.description;

        // Worked values: 0 or less shows only the region, and 800 gives region plus 800m. Exactly
        // 1000 stays in metres, while 2500 gives 2km because the int cast truncates the division.
        if (detailItem.distance <= 0)
            cityAndDistance = detailItem.regionName;
        else if (detailItem.distance <= 1000)
            cityAndDistance = detailItem.regionName + ",距离您" + (int) detailItem.distance + "m";
        else
            cityAndDistance = detailItem.regionName + ",距离您" + (int) (detailItem.distance / 1000) + "km";
    }

    private void loadDetailData(final ViewModelActionListener listener) {

        ApiClient.getInstance().getStudioInfo(studioID, new ApiCallback() {

            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String error = null;

                if (response.isSuccess) {
                    try {
                        JSONObject jsonObject = response.jsonObject.getJSONObject("items");

                        //先把JSON数据转为StudioDetailItem对象 (特殊的类型转换)
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // API_BOOLEAN and TagItem fields go through these dedicated deserializers;
                        // other fields use default Gson mapping.
                        gsonBuilder.registerTypeAdapter(API_BOOLEAN.class, new ApiBooleanDeserializer());
                        gsonBuilder.registerTypeAdapter(TagItem.class, new TagAdapter());

                        //再把detailItem对象的值赋给当前ViewModel的成员
                        detailItem = GsonUtil.fromJson(gsonBuilder.create(), jsonObject, new TypeToken<StudioDetailItem>() {
                        });
                        // fillData reads detailItem. If parsing throws, the fields keep their old
                        // values and the error is reported.
                        fillData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        error = "数据错误";
                    }
                    // Products are reloaded from the first page whenever the detail request
                    // succeeds, even if parsing failed; that callback arrives separately from the
                    // detail one below.
                    loadProductData(false, listener);
                } else {
                    error = response.errorMessage;
                }

                notifyComplete(REQUEST_STUDIO_DETAIL, error, listener);
            }
        });
    }

    final void loadProductData(final boolean more, final ViewModelActionListener listener) {

        // Same offset paging with page size 20: with 20 products held, a load-more starts at 20,
        // and a refresh starts at 0 and replaces the list.
        int start = more ? productListItems.size() : 0;
        int size = 20;
        ApiClient.getInstance().getProducts(studioID, start, size, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String error = null;

                if (response.isSuccess) {
                    try {
                        ArrayList<ProductListItem> list = GsonUtil.fromJson(response.jsonObject.get("items"), new TypeToken<ArrayList<ProductListItem>>() {
                        });
                        // On a parse failure the exception is only logged, the list is kept, and a
                        // null error is still reported.
                        if (more)
                            productListItems.addAll(list);
                        else
                            productListItems = list;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    error = response.errorMessage;
                }

                notifyComplete(REQUEST_PRODUCT_LIST, error, listener);
            }
        });
    }

    final void notifyComplete(final int actionType, final String error, final ViewModelActionListener listener) {
        if (listener != null)
            listener.onViewModelActionComplte(actionType, error);
    }

    private void notifyStart(final ViewModelActionListener listener) {
        if (listener != null)
            listener.onViewModelActionStart(0);
    }

    //逻辑代码

    public void doCollect(final ViewModelActionListener listener) {
        // When requireLogin() returns true, the listener completes at once with no error and no
        // request is sent.
        if (UserSession.getInstance().requireLogin()) {
            notifyComplete(REQUEST_COLLECT, null, listener);
        } else {
            // Requests the opposite of the current state, sending the enum's ordinal, so the
            // declaration order of API_BOOLEAN fixes the number sent.
            final API_BOOLEAN needCollect = isCollected ? API_BOOLEAN.FALSE : API_BOOLEAN.TRUE;
            ApiClient.getInstance().collectStudio(detailItem.id, needCollect.ordinal(), new ApiCallback() {

                @Override
                public void onAPIRequestComplete(ApiResponse response) {

                    String error = null;

                    if (response.isSuccess) {
                        // Local state changes only after the server accepts, so a failed request
                        // leaves isCollected as it was.
                        detailItem.isCollected = needCollect;
                        isCollected = detailItem.isCollected == API_BOOLEAN.TRUE;
                    } else {
                        error = response.errorMessage;
                    }

                    notifyComplete(REQUEST_COLLECT, error, listener);
                }
            });
        }
    }

    public void doShare() {
        // Sharing uses the parsed detail's name, introduction, cover and share URL, so it needs a
        // completed detail load.
        if (!UserSession.getInstance().requireLogin()) {
            ViewModelRouter.navigate(new ShareViewModel(detailItem.name, detailItem.introduction, detailItem.coverUrl, detailItem.shareUrl));
        }
    }

    public String getCityAndDistance() {
        return cityAndDistance;
    }

    public String getDesinerName() {
        return desinerName;
    }

    public String getFlagDescription() {
        return flagDescription;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getHtmlString() {
        return htmlString;
    }

    public boolean getIsCollected() {
        return isCollected;
    }

    public ArrayList<ProductListItem> getProductListItems() {
        return productListItems;
    }

    public int getStudioID() {
        return studioID;
    }

    public String getStudioName() {
        return pageTitle;
    }

    public void intoBookPage() {
        if (!UserSession.getInstance().requireLogin()) {
            // The distance passed on is detailItem.distance, which fillData may have replaced with
            // the constructor's value.
            ViewModelRouter.navigate(new GenerateStudioBookOrderViewModel(detailItem.id, detailItem.coverUrl, detailItem.name,
                    detailItem.regionName, detailItem.distance, detailItem.bookPrice));
        }
    }

    public void intoProductDetail(int index) {
        // Indexes outside the current product list are ignored.
        if (index >= 0 && index < productListItems.size()) {
            ProductListItem productListItem = productListItems.get(index);
            ViewModelRouter.navigate(new ProductDetailViewModel(productListItem.id, false));
        }
    }

    public void loadMoreData(boolean more, final ViewModelActionListener listener) {

        // Start is signalled before any request, so it always precedes the completion callbacks.
        notifyStart(listener);

        if (more)
            loadProductData(more, listener);
        else
            loadDetailData(listener);
    }
}
