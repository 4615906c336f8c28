/*
 * Backs a scene detail screen. loadMoreData(false, listener) fetches the scene's detail record and
 * keeps its title, html content and collected flag. When that record marks related products, it
 * also fetches the first page of them, while loadMoreData(true, listener) appends the next page.
 * Listeners are passed with each call rather than stored, and each request reports completion with
 * its own REQUEST_ code. doCollect and doShare read sceneDetailItem, so they rely on an earlier
 * successful detail load.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig;
import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.Model.SceneDetailItem;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;

public class SceneDetailViewModel implements ViewModelProtocol {

    /**
     * Action codes reported to the listener on completion; notifyStart always reports starts as 0
     * instead.
     */
    public static final int REQUEST_SCENE_DETAIL = 1;
    public static final int REQUEST_PRODUCT_LIST = 2;
    public static final int REQUEST_COLLECT = 3;
    public static final int REQUEST_SHARE = 4;
    public int sceneId;

    SceneDetailItem sceneDetailItem;
    /**
     * Product list shown under the scene. A refresh replaces it and load-more appends to it, so
     * its size is the offset of the next page.
     */
    ArrayList<ProductListItem> productListItems = new ArrayList<>();

    boolean isCollected = false;
    String sceneTitle;
    String htmlString;

    public SceneDetailViewModel() {

    }

    public SceneDetailViewModel(int sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * Parses the scene detail and then reports REQUEST_SCENE_DETAIL. When ownRelated is TRUE it
     * also starts the first product page, which reports REQUEST_PRODUCT_LIST on its own, so one
     * refresh can produce two completions.
     */
    private void loadDetailData(final ViewModelActionListener actionListener) {
        ApiClient.getInstance().getProductDetail(sceneId, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        JSONObject jsonObject = response.jsonObject.getJSONObject("items");
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(GlobalConfig.API_BOOLEAN.class, new ApiBooleanDeserializer());
                        Gson gson = gsonBuilder.create();
                        TypeToken<SceneDetailItem> apiItem = new TypeToken<SceneDetailItem>() {
                        };
                        sceneDetailItem = GsonUtil.fromJson(gson, jsonObject, apiItem);
                        // Only the TRUE constant counts as collected.
                        isCollected = (sceneDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE);
                        htmlString = sceneDetailItem.content;
                        sceneTitle = sceneDetailItem.title;

                        if (sceneDetailItem.ownRelated == GlobalConfig.API_BOOLEAN.TRUE) {
                            loadProductData(false, actionListener);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        errorMessage = "数据错误";
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_SCENE_DETAIL, errorMessage, actionListener);
            }
        });
    }

    /**
     * Requests 20 products starting at offset. Example: with 40 items loaded, load-more asks from
     * offset 40 and appends, while a refresh asks from 0 and replaces the list with the new page.
     */
    final void loadProductData(final boolean needLoadMore, final ViewModelActionListener actionListener) {
        int offset = needLoadMore ? productListItems.size() : 0;
        ApiClient.getInstance().getRecommend(sceneId, offset, 20, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        Object jsonElement = response.jsonObject.get("items");
                        TypeToken<ArrayList<ProductListItem>> apiItem = new TypeToken<ArrayList<ProductListItem>>() {
                        };
                        ArrayList<ProductListItem> pageItems = GsonUtil.fromJson(jsonElement, apiItem);
                        if (needLoadMore) {
                            productListItems.addAll(pageItems);
                        } else {
                            // The list object is swapped rather than cleared, so a reference taken
                            // earlier from getProductListItems keeps the old items.
                            productListItems = pageItems;
                        }

                    } catch (Exception exception) {
                        exception.printStackTrace();
                        errorMessage = "数据错误";
                    }
                } else {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_PRODUCT_LIST, errorMessage, actionListener);
            }
        });
    }

    /**
     * A null listener drops the result; a null errorMessage means success.
     */
    final void notifyComplete(int actionCode, String errorMessage, ViewModelActionListener actionListener) {
        if (actionListener != null) {
            actionListener.onViewModelActionComplte(actionCode, errorMessage);
        }
    }

    private void notifyStart(ViewModelActionListener actionListener) {
        if (actionListener != null) {
            actionListener.onViewModelActionStart(0);
        }
    }

    /**
     * Flips the scene's collected state on the server by sending the opposite of isCollected as
     * the enum ordinal, and changes the local flag only after success. A required login completes
     * REQUEST_COLLECT immediately with a null message.
     */
    public void doCollect(final ViewModelActionListener actionListener) {

        if (UserSession.getInstance().requireLogin()) {
            notifyComplete(REQUEST_COLLECT, null, actionListener);
            return;
        }

        final GlobalConfig.API_BOOLEAN needCollect = isCollected ? GlobalConfig.API_BOOLEAN.FALSE : GlobalConfig.API_BOOLEAN.TRUE;
        ApiClient.getInstance().collectPlatform(sceneDetailItem.detailId, needCollect.ordinal(), new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    sceneDetailItem.isCollected = needCollect;
                    isCollected = (sceneDetailItem.isCollected == GlobalConfig.API_BOOLEAN.TRUE);
                } else {
                    errorMessage = response.errorMessage;
                }

                notifyComplete(REQUEST_COLLECT, errorMessage, actionListener);
            }
        });
    }

    /**
     * Shares the scene, sending its title as both title and description; returns without notice
     * when requireLogin returns true.
     */
    public void doShare() {
        if (UserSession.getInstance().requireLogin()) {
            return;
        }

        String title = sceneDetailItem.title;
        String description = sceneDetailItem.title;
        String imageUrl = sceneDetailItem.coverUrl;
        String shareUrl = sceneDetailItem.shareUrl;
        ShareViewModel shareViewModel = new ShareViewModel(title, description, imageUrl, shareUrl);
        ViewModelRouter.navigate(shareViewModel);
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

    public String getSceneTitle() {
        return sceneTitle;
    }

    /**
     * Positions outside the current list are ignored; otherwise the product's id opens its detail
     * screen.
     */
    public void intoProductDetail(int position) {
        if (position < 0 || position >= productListItems.size()) return;

        ProductListItem item = productListItems.get(position);
        ViewModelRouter.navigate(new ProductDetailViewModel(item.id));
    }

    /**
     * Each call first reports a start with code 0. It then either pages the product list or
     * reloads the scene detail.
     */
    public void loadMoreData(boolean needLoadMore, final ViewModelActionListener actionListener) {
        notifyStart(actionListener);
        if (needLoadMore) {
            loadProductData(needLoadMore, actionListener);
        } else {
            loadDetailData(actionListener);
        }
    }
}
