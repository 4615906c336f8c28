/*
 * Loads two lists of studio entries from the API, a recommended list and a paged main list, and
 * opens a detail screen for a chosen entry through ViewModelRouter. Each load parses the reply's
 * "items" field with a Gson instance that has a TagItem adapter and stores the result in a field.
 * It then reports to the optional listener with a request code and either an error message or
 * null. The getters return the list fields themselves, so a caller sees whatever the latest
 * finished load stored.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.Model.TagItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 摄影圈列表的ViewModel
 */

public class StudioListViewModel implements ViewModelProtocol{

    /**
     * Request codes passed to the listener, so one callback can tell which load started or
     * finished.
     */
    public static final int REQUEST_STUDIO_LIST = 1;
    public static final int REQUEST_RECOMMEND_LIST = 2;

    /**
     * Chooses the sort type that loadMoreData sends: true sends type 2 and false sends type 1. A
     * change takes effect only on the next load.
     */
    public boolean isSortedByDistance = false;

    ArrayList<StudioListItem> studioListItems = new ArrayList<>();
    ArrayList<StudioListItem> recommendListItems = new ArrayList<>();

    public ArrayList<StudioListItem> getRecommendListItems() {
        return recommendListItems;
    }

    /**
     * 获取推荐列表
     */
    public void loadRecommendData(final ViewModelActionListener listener){

        ApiClient.getInstance().getStudioHeader(new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg = null;
                if (response.isSuccess){
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        // The adapter must be registered before create(), because the built Gson
                        // instance is what parses TagItem values inside each entry.
                        gsonBuilder.registerTypeAdapter(TagItem.class,new StudioListItem.FlagAdapter());
                        Gson gson = gsonBuilder.create();

                        ArrayList<StudioListItem> dataArrayList = GsonUtil.fromJson(gson,response.jsonObject.get("items"), new TypeToken<ArrayList<StudioListItem>>(){});
                        // A null parse result becomes an empty list, so recommendListItems is
                        // never null after a successful reply.
                        if (dataArrayList == null){
                            dataArrayList = new ArrayList<>();
                        }
                        // The recommended list is replaced as a whole on each load and is never
                        // appended to.
                        recommendListItems = dataArrayList;

                    }catch (Exception e){
                        // A parse or cast failure leaves recommendListItems as it was and reports
                        // a generic data-error message instead of the exception text.
                        errorMsg = "数据错误";
                    }
                }else{
                    errorMsg = response.errorMessage;
                }
                // Sent on success, on server failure and after a parse exception. errorMsg is
                // non-null when the server reports failure or the reply cannot be read.
                notifyComplete(REQUEST_RECOMMEND_LIST,errorMsg,listener);
            }
        });
    }

    public ArrayList<StudioListItem> getStudioList() {
        return studioListItems;
    }

    public void intoStudioDetailAtIndex(int index){
        // An index at or past the list size does nothing.
        if (index < studioListItems.size()){
            StudioListItem item = studioListItems.get(index);
            // The detail screen gets the entry's id, name and distance.
            ViewModelRouter.navigate(new StudioDetailViewModel(item.id,item.name,item.distance));
        }
    }

    public void intoRecommendStudioDetail(StudioListItem item){
        ViewModelRouter.navigate(new StudioDetailViewModel(item.id,item.name,item.distance));
    }

    /**
     * 加载更多数据
     * @param isLoadingMore
     * @param listener
     */
    public void loadMoreData(final boolean isLoadingMore,final ViewModelActionListener listener){
        // The paging offset is the number of rows already held. With 40 items and isLoadingMore
        // true, the request asks for 20 rows from offset 40. With false it asks from 0, and the
        // reply replaces the list.
        int offset = isLoadingMore?studioListItems.size():0;
        // The start is signalled before the request is sent, and the callback below always follows
        // it with a completion.
        notifyStart(REQUEST_STUDIO_LIST,listener);
        int type = isSortedByDistance?2:1;
        ApiClient.getInstance().studioFresh(type, offset, 20, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMsg = null;
                if (response.isSuccess){
                    try {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(TagItem.class,new StudioListItem.FlagAdapter());
                        Gson gson = gsonBuilder.create();

                        ArrayList<StudioListItem> dataArrayList = GsonUtil.fromJson(gson,response.jsonObject.get("items"), new TypeToken<ArrayList<StudioListItem>>(){});
                        if (dataArrayList == null){
                            dataArrayList = new ArrayList<>();
                        }
                        // Appending assumes the reply continues from the offset computed when the
                        // request was sent.
                        if (isLoadingMore){
                            studioListItems.addAll(dataArrayList);
                        }else{
                            // A refresh swaps in a new list object, so a reference taken earlier
                            // from getStudioList keeps the old rows.
                            studioListItems = dataArrayList;
                        }

                    }catch (Exception e){
                        errorMsg = "数据错误";
                    }
                }else{
                    errorMsg = response.errorMessage;
                }
                // Completion is sent for every reply. errorMsg is null only when the request
                // succeeded and parsing did not throw.
                notifyComplete(REQUEST_STUDIO_LIST,errorMsg,listener);

            }
        });
    }


    /**
     * 处理请求开始的函数
     * @param type
     * @param listener
     */
    private void notifyStart(int type,ViewModelActionListener listener){
        // A null listener is allowed, and the load then runs without notifications.
        if (listener != null){
            listener.onViewModelActionStart(type);
        }
    }

    /**
     * 处理请求完成的通知
     * @param type
     * @param errorMsg
     * @param listener
     */
    final void notifyComplete(int type,String errorMsg,ViewModelActionListener listener){
        if (listener != null){
            // The message is passed through unchanged, and null means success.
            listener.onViewModelActionComplte(type,errorMsg);
        }
    }
}
