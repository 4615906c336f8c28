/*
 * Backs the user's home page: it loads the account balance and counts of new items, and opens the
 * pages reachable from it through ViewModelRouter. Each load writes fields that the getters
 * return, then calls the listener with REQUEST_BALANCE or REQUEST_CHANGEDATA and a null message.
 * The view therefore re-reads the getters on completion rather than getting data in the callback.
 * Most navigation methods check UserSession.requireLogin and navigate only when it returns false;
 * help, settings and the head image open without that check.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.ChangeDataItem;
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

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的页面
 */

public class UserHomePageViewModel implements ViewModelProtocol{

    public static final int REQUEST_BALANCE = 1;
    public static final int REQUEST_CHANGEDATA = 2;

    /**
     * Set to -1 while logged out and to 0 after a failed request; otherwise it holds the parsed
     * amount.
     */
    float balance;
    int newOrderCount;
    /**
     * Sum of the product, studio and scene counts from the last tips reply. Order counts are kept
     * apart in newOrderCount.
     */
    int newCollectionCount;
    int newCollectionStudioCount;
    int newCollectionSceneCount;
    int newCollectionProductCount;
    /**
     * Null until the first tips reply is parsed.
     */
    ArrayList<ChangeDataItem> changeDataItems = null;

    public UserHomePageViewModel(){

    }

    public float getBalance() {
        return balance;
    }

    public int getNewCollectionCount() {
        return newCollectionCount;
    }

    public int getNewOrderCount() {
        return newOrderCount;
    }

    public String getUserHeadImage(){
        return UserSession.getInstance().getHeadImageUrl();
    }

    public String getUserName(){
        return UserSession.getInstance().getName();
    }

    public String getHelpUrl(){
        return "https://www.photo-app.example/center/help.html";
    }

    public void intoInvite(){
        if (!UserSession.getInstance().requireLogin()){
            // Opens the invite page in a web view with sharing turned off.
            ViewModelRouter.navigate(new WebViewModel(getInviteUrl(),false));
        }
    }

    public String getInviteUrl(){
        // Appends the session's client id and mobile number as query parameters.
        return "https://www.photo-app.example/api/invite/exchange?client_id=" + UserSession.getInstance().getClientId() + "&mobile=" + UserSession.getInstance().getMobile();
    }

    public void intoHelp(){
        ViewModelRouter.navigate(new WebViewModel(getHelpUrl(),false));
    }

    public void loadChangeData(final ViewModelActionListener listener){

        // The old items are cleared even when listener is null, before the early return below.
        if (changeDataItems != null){
            changeDataItems.clear();
        }

        // With no listener nothing is loaded, and the counters keep their previous values.
        if (listener == null) {
            return;
        }

        // Counters are zeroed before the request, so a type missing from the reply reads as 0.
        // This also stops newCollectionCount, which is built with +=, from adding onto the last
        // load's total.
        newCollectionCount = 0;
        newOrderCount = 0;
        newCollectionProductCount = 0;
        newCollectionStudioCount = 0;
        newCollectionSceneCount = 0;
        if (!UserSession.getInstance().isLoggedIn()){
            // A logged-out user gets an immediate completion with every count at 0.
            listener.onViewModelActionComplte(REQUEST_CHANGEDATA,null);
        }else{
            ApiClient.getInstance().getTips(new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {
                    if (response.isSuccess){
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.registerTypeAdapter(ChangeDataItem.ChangeDataType.class,new ChangeDataItem.ChangeDataTypeAdapter());
                        Gson gson = gsonBuilder.create();

                        try {
                            changeDataItems = GsonUtil.fromJson(gson,response.jsonObject.get("items"), new TypeToken<ArrayList<ChangeDataItem>>(){});

                            // Example: items PRODUCT 2, STUDIO 3, SCENE 1 and ORDER 4 give
                            // newCollectionCount 6 and newOrderCount 4. If one type appears twice,
                            // its own count keeps the last value while the total adds both.
                            for (ChangeDataItem item:changeDataItems){
                                switch (item.type){
                                    case PRODUCT:{
                                        newCollectionProductCount = item.number;
                                        newCollectionCount += item.number;
                                        break;
                                    }

                                    case STUDIO:{
                                        newCollectionStudioCount = item.number;
                                        newCollectionCount += item.number;
                                        break;
                                    }

                                    case SCENE:{
                                        newCollectionSceneCount = item.number;
                                        newCollectionCount += item.number;
                                        break;
                                    }

                                    case ORDER:{
                                        newOrderCount = item.number;
                                        break;
                                    }

                                    default:{
                                        break;
                                    }
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // Completion is reported with a null message whether or not the request or
                    // parsing succeeded.
                    listener.onViewModelActionComplte(REQUEST_CHANGEDATA,null);
                }
            });
        }
    }

    public void loadBalance(final ViewModelActionListener listener){

        if (listener != null){
            if (!UserSession.getInstance().isLoggedIn()){
                // -1 marks the logged-out case so the view can tell it apart from a real zero
                // balance.
                balance = -1.f;
                listener.onViewModelActionComplte(REQUEST_BALANCE,null);
            }else{
                ApiClient.getInstance().getBalance(new ApiCallback() {
                    @Override
                    public void onAPIRequestComplete(ApiResponse response) {
                        if (response.isSuccess){
                            try {
                                // Reads items.amount as a string and parses it as a float. A
                                // missing field or non-numeric text throws and leaves balance at
                                // its previous value.
                                JSONObject jsonObject = response.jsonObject.getJSONObject("items");
                                String amount = jsonObject.getString("amount");
                                balance = Float.parseFloat(amount);
                            }catch (Exception e){

                            }
                        }else{
                            // A failed request shows as a balance of 0.
                            balance = 0.f;
                        }
                        listener.onViewModelActionComplte(REQUEST_BALANCE,null);
                    }
                });
            }

        }
    }

    public void intoPersonData(){
        if (!UserSession.getInstance().requireLogin()){
            ViewModelRouter.navigate(new PersonDataViewModel());
        }
    }

    /**
     * 进入订单列表页面
     */
    public void intoOrderList(){
        if (!UserSession.getInstance().requireLogin()){
            ViewModelRouter.navigate(new OrderListViewModel());
        }
    }

    /**
     * 进入卡列表页面
     */
    public void intoCardList(){
        if (!UserSession.getInstance().requireLogin()){
            ViewModelRouter.navigate(new CardListViewModel());
        }
    }

    /**
     * 进入收藏列表页面
     */
    public void intoCollectList(){
        if (!UserSession.getInstance().requireLogin()){
            // The collect list gets the studio and scene counts from the last loadChangeData, so
            // they are 0 if no tips load has finished.
            ViewModelRouter.navigate(new CollectListViewModel(newCollectionStudioCount,newCollectionSceneCount));
        }
    }

    /**
     * 进入设置页面
     */
    public void intoSettings(){
        ViewModelRouter.navigate(new SettingsViewModel());
    }

    /**
     * 进入个人头像展示页面
     */
    public void showHeadImage(){
        ArrayList<String> imageList = new ArrayList<>();
        imageList.add(getUserHeadImage());
        // Opens the photo viewer on a one-element list holding the head image URL, starting at
        // position 0.
        ViewModelRouter.navigate(new PhotoViewViewModel(imageList,0));
    }

}
