/*
 * Drives a list screen for one scene id. loadMoreData fetches the scene's detail record and a page
 * of its child entries, and the other methods act on what that load stored. The reply's "items"
 * object is parsed twice: once whole into sceneDetailItem, and once for its "list" array into
 * SceneItem entries, using adapters for the jump type and API_BOOLEAN. doCollect and doShare read
 * sceneDetailItem, so they rely on a load having finished first. Tapping an entry routes by its
 * jump type to a detail screen, a nested list of this same type, or the URL dispatcher.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig.API_BOOLEAN;
import com.dalvevia.guanguan.Model.SceneDetailItem;
import com.dalvevia.guanguan.Model.SceneItem;
import com.dalvevia.guanguan.Model.SceneItem.SCENE_JUMP_TYPE;
import com.dalvevia.guanguan.adapter.ApiBooleanDeserializer;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UrlDispatcher;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONArray;

public class SubSceneListViewModel implements ViewModelProtocol{

    /**
     * Request codes reported to the listener, so its callback can tell a collect result from a
     * list load.
     */
    public static final int REQUEST_SCENE_LIST = 1;
    public static final int REQUEST_PRODUCT_LIST = 2;
    public static final int REQUEST_COLLECT = 3;
    public static final int REQUEST_SHARE = 4;

    private int sceneId;
    private String pageTitle;
    ArrayList<SceneItem> itemArrayList = new ArrayList<>();
    /**
     * Plain-boolean copy of sceneDetailItem.isCollected. It is refreshed after each load and after
     * each collect toggle the server accepts.
     */
    boolean isCollected;

    SceneDetailItem sceneDetailItem;

    public ArrayList<SceneItem> getItemArrayList() {
        return itemArrayList;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public boolean isCollected() {
        return isCollected;
    }

    /**
     * This constructor leaves sceneId at 0 and pageTitle null.
     */
    public SubSceneListViewModel(){

    }

    public SubSceneListViewModel(int sceneId, String pageTitle) {
        this.sceneId = sceneId;
        this.pageTitle = pageTitle;
    }

    public void clickScenesItemAtIndex(int index){
        // An index at or past the list size does nothing.
        if (index < itemArrayList.size()){
            showNextPageWithSceneItem(itemArrayList.get(index));
        }
    }

    private void showNextPageWithSceneItem(SceneItem sceneItem){
        // Jump types not listed here fall to the default case and nothing happens.
        switch (sceneItem.jumpType){
            case DETAIL:{
                ViewModelRouter.navigate(new SceneDetailViewModel(sceneItem.detailId));
                break;
            }

            case LIST:{
                // A LIST entry opens another instance of this class, using the entry's detailId as
                // the new scene id and its title as the page title.
                ViewModelRouter.navigate(new SubSceneListViewModel(sceneItem.detailId,sceneItem.title));
                break;
            }

            case LINK:{
                UrlDispatcher.dispatch(sceneItem.url);
                break;
            }

            default: {
                break;
            }

        }
    }

    public void doShare(){
        if (!UserSession.getInstance().requireLogin()){
            // The scene title is passed as both of the first two arguments, followed by the cover
            // and share URLs from the loaded detail record.
            ViewModelRouter.navigate(new ShareViewModel(sceneDetailItem.title,sceneDetailItem.title,sceneDetailItem.coverUrl,sceneDetailItem.shareUrl));
        }
    }

    /**
     * 切换收藏状态
     * @param listener
     */
    public void doCollect(final ViewModelActionListener listener){
        // When requireLogin returns true, no request is made and completion is reported with a
        // null message, the same code and message a success carries.
        if (UserSession.getInstance().requireLogin()){
            notifyComplete(REQUEST_COLLECT,null,listener);
            return;
        }

        // The request asks for the opposite of the current state, and the enum's ordinal is what
        // is sent. A collected scene sends FALSE's ordinal; otherwise TRUE's ordinal is sent.
        final API_BOOLEAN needCollect = isCollected?API_BOOLEAN.FALSE:API_BOOLEAN.TRUE;
        ApiClient.getInstance().collectPlatform(sceneDetailItem.detailId, needCollect.ordinal(), new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {

                String errorMsg = null;
                if (response.isSuccess){
                    // Local state changes only after the server accepts the toggle. On failure
                    // isCollected keeps its old value and the server's message is passed on.
                    sceneDetailItem.isCollected = needCollect;
                    isCollected = sceneDetailItem.isCollected== API_BOOLEAN.TRUE;
                }else{
                    errorMsg = response.errorMessage;
                }

                notifyComplete(REQUEST_COLLECT,errorMsg,listener);
            }
        });
    }

    /**
     * 加载更多数据
     * @param isLoadingMore
     * @param listener
     */
    public void loadMoreData(final boolean isLoadingMore,final ViewModelActionListener listener){
        // The offset is the count already held. With 20 items loaded, load-more asks for 20 rows
        // from offset 20, while a refresh asks from 0 and replaces the list.
        int offset = isLoadingMore?itemArrayList.size():0;
        ApiClient.getInstance().getProductDetailList(sceneId, offset, 20, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg = null;
                if (response.isSuccess){
                    try {
                        //处理list部分的数据，
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(SCENE_JUMP_TYPE.class,new SceneItem.JumpTypeAdapter());
                        gsonBuilder.registerTypeAdapter(API_BOOLEAN.class,new ApiBooleanDeserializer());
                        Gson gson = gsonBuilder.create();

                        // getJSONObject and getJSONArray throw when "items" or its "list" field is
                        // absent, and the catch below receives that exception.
                        JSONArray jsonArray = response.jsonObject.getJSONObject("items").getJSONArray("list");
                        sceneDetailItem = GsonUtil.fromJson(gson,response.jsonObject.get("items"), new TypeToken<SceneDetailItem>(){});

                        ArrayList<SceneItem> dataArrayList = GsonUtil.fromJson(gson,jsonArray, new TypeToken<ArrayList<SceneItem>>(){});
                        if (dataArrayList == null){
                            dataArrayList = new ArrayList<>();
                        }

                        // The collected flag is refreshed from every page, including pages
                        // appended by load-more.
                        isCollected = sceneDetailItem.isCollected == API_BOOLEAN.TRUE;
                        if (isLoadingMore){
                            itemArrayList.addAll(dataArrayList);
                        }else{
                            itemArrayList = dataArrayList;
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    errorMsg = response.errorMessage;
                }

                // Completion is reported for every reply. errorMsg holds the server's message only
                // when the request itself failed.
                notifyComplete(REQUEST_SCENE_LIST,errorMsg,listener);
            }
        });
    }

    private void notifyStart(ViewModelActionListener listener){
        if (listener != null){
            listener.onViewModelActionStart(0);
        }
    }

    final void notifyComplete(int type,String errorMsg,ViewModelActionListener listener){
        if (listener != null){
            listener.onViewModelActionComplte(type,errorMsg);
        }
    }
}
