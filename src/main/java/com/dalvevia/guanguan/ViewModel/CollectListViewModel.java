/*
 * Holds the user's collected products, studios and scenes in three lists and loads them page by
 * page from the API. pageIndex picks which list loadMoreData, needLoadData and intoDetailPage work
 * on, and the page number is also the request type reported to the listener. Each load sends the
 * current list size as offset when loading more, and its response clears and refills or appends to
 * the same list object, so lists returned by the getters stay current. intoDetailPage then routes
 * a tapped row to a studio, scene or product page.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.ProductListItem;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.Model.TagItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The user's collections on three pages: products, studios and scenes. The page number is also the request type
 * reported to the listener.
 */
public class CollectListViewModel implements ViewModelProtocol {

    public static final int PAGE_PRODUCT = 1;
    public static final int PAGE_STUDIO = 2;
    public static final int PAGE_SCENE = 3;

    /**
     * 1 products, 2 studios, 3 scenes.
     */
    public int pageIndex = PAGE_PRODUCT;

    /**
     * Badge counts are only stored from the constructor and returned; nothing here changes them.
     */
    private int collectStudioBadge;
    private int collectSceneBadge;

    /**
     * The three lists are created once and only cleared or appended to, never replaced.
     */
    ArrayList<ProductListItem> productListItems = new ArrayList<>();
    ArrayList<StudioListItem> studioListItems = new ArrayList<>();
    ArrayList<SceneItem> sceneItems = new ArrayList<>();

    public CollectListViewModel(int studioBadge, int sceneBadge) {
        this.collectStudioBadge = studioBadge;
        this.collectSceneBadge = sceneBadge;
    }

    public int getCollectStudioBadge() {
        return collectStudioBadge;
    }

    public int getCollectSceneBadge() {
        return collectSceneBadge;
    }

    public ArrayList<ProductListItem> getProductListItems() {
        return productListItems;
    }

    public ArrayList<StudioListItem> getStudioListItems() {
        return studioListItems;
    }

    public ArrayList<SceneItem> getSceneItems() {
        return sceneItems;
    }

    /**
     * True when the list of the current page is empty; any pageIndex other than 2 or 3 is treated
     * as the product page.
     */
    public boolean needLoadData() {
        if (pageIndex == PAGE_STUDIO) {
            return studioListItems.isEmpty();
        }
        if (pageIndex == PAGE_SCENE) {
            return sceneItems.isEmpty();
        }
        return productListItems.isEmpty();
    }

    /**
     * Loads the current page: a refresh from offset 0 replaces its list, loading more appends the next 20.
     */
    public void loadMoreData(final boolean isLoadMore, final ViewModelActionListener listener) {
        // Captured so the response fills the list of the page that was asked for, even if
        // pageIndex changes before it arrives.
        final int page = pageIndex;
        if (listener != null) {
            // The start is reported with the same page number as the completion.
            listener.onViewModelActionStart(page);
        }
        ApiCallback callback = new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage = null;
                if (response.isSuccess) {
                    try {
                        // Studio rows carry tags that need FlagAdapter and scene rows a jump type
                        // that needs JumpTypeAdapter; products parse with a plain Gson.
                        if (page == PAGE_STUDIO) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(TagItem.class, new StudioListItem.FlagAdapter());
                            ArrayList<StudioListItem> list = GsonUtil.fromJson(builder.create(), response.jsonObject.get("items"), new TypeToken<ArrayList<StudioListItem>>(){});
                            // A refresh clears before adding, so the list holds just the first
                            // page while staying the same list object.
                            if (!isLoadMore) {
                                studioListItems.clear();
                            }
                            studioListItems.addAll(list);
                        }
                        else if (page == PAGE_SCENE) {
                            GsonBuilder builder = new GsonBuilder();
                            builder.registerTypeAdapter(SceneItem.SCENE_JUMP_TYPE.class, new SceneItem.JumpTypeAdapter());
                            ArrayList<SceneItem> list = GsonUtil.fromJson(builder.create(), response.jsonObject.get("items"), new TypeToken<ArrayList<SceneItem>>(){});
                            if (!isLoadMore) {
                                sceneItems.clear();
                            }
                            sceneItems.addAll(list);
                        }
                        else {
                            ArrayList<ProductListItem> list = GsonUtil.fromJson(new Gson(), response.jsonObject.get("items"), new TypeToken<ArrayList<ProductListItem>>(){});
                            if (!isLoadMore) {
                                productListItems.clear();
                            }
                            productListItems.addAll(list);
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else {
                    errorMessage = response.errorMessage;
                }
                if (listener != null) {
                    // Reports the captured page, not the current pageIndex, so the listener can
                    // tell which list changed.
                    listener.onViewModelActionComplte(page, errorMessage);
                }
            }
        };
        // The offset is the number of rows already held when loading more, else 0; for example,
        // with 40 studios held, a load-more requests rows 40 to 59.
        if (page == PAGE_STUDIO) {
            ApiClient.getInstance().getCollectedStudios(isLoadMore ? studioListItems.size() : 0, 20, callback);
        }
        else if (page == PAGE_SCENE) {
            ApiClient.getInstance().getCollectedPlatforms(isLoadMore ? sceneItems.size() : 0, 20, callback);
        }
        else {
            ApiClient.getInstance().getCollectedProducts(isLoadMore ? productListItems.size() : 0, 20, callback);
        }
    }

    public void intoDetailPage(int index) {
        // An index outside the current list is ignored.
        if (pageIndex == PAGE_STUDIO) {
            if (index >= 0 && index < studioListItems.size()) {
                StudioListItem item = studioListItems.get(index);
                // The studio's name and distance are passed along with its id.
                ViewModelRouter.navigate(new StudioDetailViewModel(item.id, item.name, item.distance));
            }
        }
        else if (pageIndex == PAGE_SCENE) {
            if (index >= 0 && index < sceneItems.size()) {
                SceneItem item = sceneItems.get(index);
                // A scene opens its detail page, its sub-scene list or its url, depending on its
                // jump type.
                switch (item.jumpType) {
                case DETAIL:
                    ViewModelRouter.navigate(new SceneDetailViewModel(item.detailId));
                    break;
                case LIST:
                    ViewModelRouter.navigate(new SubSceneListViewModel(item.detailId, item.title));
                    break;
                case LINK:
                    UrlDispatcher.dispatch(item.url);
                    break;
                }
            }
        }
        else if (index >= 0 && index < productListItems.size()) {
            ViewModelRouter.navigate(new ProductDetailViewModel(productListItems.get(index).id));
        }
    }
}
