/*
 * Backs a page with three card tabs (unused, used and expired), each with its own list. pageIndex
 * chooses the tab. loadMoreData sends that tab's REQUEST_ type to the start callback and asks
 * loadCardList for 20 cards at an offset equal to that list's size. needLoadData reports whether
 * the current tab's list is still empty. loadCardList fetches cards with the given status from
 * getCoupons, decodes them with the CardItem status and type adapters, and stores them in the list
 * picked by the status id.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.CardItem.CARD_STATUS;
import com.dalvevia.guanguan.Model.CardItem.CARD_TYPE;
import com.dalvevia.guanguan.Model.CardItem.CardStatusAdapter;
import com.dalvevia.guanguan.Model.CardItem.CardTypeAdapter;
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
 * 包含已使用|未使用|已经过期三种类型卡片信息的列表页面view model
 */
public class CardListViewModel implements ViewModelProtocol {
    /**
     * pageIndex 有三个值 UNUSED 未使用| USED 已使用 | EXPIRED 已经过期 ，代表要显示哪一种类型的卡片列表
     */

    public static final int REQUEST_UNUSED=1;//请求未使用列表信息
    public static final int REQUEST_USED=2;//请求已使用列表信息
    public static final int REQUEST_EXPIRED=3;//请求过期列表信息

    /**
     * Each tab's list is paged on its own: a load from offset 0 replaces the list object, and
     * load-more appends to it.
     */
    ArrayList<CardItem> unUsedList=new ArrayList<>();
    ArrayList<CardItem> usedList=new ArrayList<>();
    ArrayList<CardItem> expiredList=new ArrayList<>();

    /**
     * 加载卡片列表
     * @param start 加载的分页的起始index
     * @param requestSize 加载的每页卡片的数量
     * @param cardStatus 卡片的状态
     * @param listener 过程的回调
     */
    private void loadCardList(final int start, int requestSize, final int cardStatus, final ViewModelActionListener listener){
        // Product and studio ids are always sent as 0 from this page.
        ApiClient.getInstance().getCoupons(start, requestSize, 0, 0, cardStatus, new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                ArrayList<CardItem> items=null;
                // The error starts as the server message on failure. If decoding throws, it is
                // replaced by a fixed data-error text, so a malformed reply still reaches the
                // listener as an error.
                String errorMessage = response.isSuccess ? null : response.errorMessage;
                if(response.isSuccess){
                    GsonBuilder gsonb = new GsonBuilder();
                    gsonb.registerTypeAdapter(CARD_STATUS.class, new CardStatusAdapter());
                    gsonb.registerTypeAdapter(CARD_TYPE.class, new CardTypeAdapter());
                    TypeToken<ArrayList<CardItem>> type = new TypeToken<ArrayList<CardItem>>() {};
                    try {
                        Gson gson = gsonb.create();
                        items = GsonUtil.fromJson(gson, response.jsonObject.get("items"), type);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorMessage = "数据错误";
                    }
                }

                int requestType=0;
                // The status id is matched against REQUEST_UNUSED, REQUEST_USED and
                // REQUEST_EXPIRED. An id other than 1, 2 or 3 matches no case: requestType stays 0
                // and no list changes, but the listener is still notified.
                switch (cardStatus){
                    case REQUEST_UNUSED:
                        requestType=REQUEST_UNUSED;
                        // A load from offset 0 that returns data replaces the list, and load-more
                        // appends. When items is null because the request or decoding failed, the
                        // list is left unchanged in both branches.
                        if(start==0&&items!=null){
                            unUsedList=items;
                        }else {
                            if(items!=null)
                            unUsedList.addAll(items);
                        }
                        break;
                    case REQUEST_USED:
                        requestType=REQUEST_USED;
                        if(start==0&&items!=null){
                            usedList=items;
                        }else {
                            if(items!=null)
                                usedList.addAll(items);
                        }
                        break;
                    case REQUEST_EXPIRED:
                        requestType=REQUEST_EXPIRED;
                        if(start==0&&items!=null){
                            expiredList=items;
                        }else {
                            if(items!=null)
                                expiredList.addAll(items);
                        }
                        break;
                }
                notifyComplete(requestType,errorMessage,listener);
            }
        });
    }

    /**
     * 加载未使用的卡片
     */
    private void loadUnUsedData(boolean showLoadMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_UNUSED,listener);
        int index = 0;
        if(showLoadMore){
            index=unUsedList.size();
        }
        // The offset is the current list size: with 20 unused cards loaded, load-more asks for the
        // cards from 20 onward.
        loadCardList(index, 20, CARD_STATUS.UNUSED.getId(), listener);
    }

    /**
     * 加载已使用的卡片
     */
    private void loadUsedData(boolean showLoadMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_USED,listener);
        int index = 0;
        if(showLoadMore){
            index=usedList.size();
        }
        loadCardList(index, 20, CARD_STATUS.USED.getId(), listener);
    }

    /**
     * 加载已经过期的卡片
     */
    private void loadExpiredData(boolean showLoadMore, final ViewModelActionListener listener) {
        notifyStart(REQUEST_EXPIRED,listener);
        int index = 0;
        if(showLoadMore){
            index=expiredList.size();
        }
        loadCardList(index, 20, CARD_STATUS.EXPIRED.getId(), listener);
    }

    final void notifyComplete(int requestType, String msg, ViewModelActionListener listener) {
         if(listener!=null){
            listener.onViewModelActionComplte(requestType,msg);
        }
    }

    private void notifyStart(int requestType,ViewModelActionListener listener) {
         if(listener!=null){
            listener.onViewModelActionStart(requestType);
        }
    }

    public ArrayList<CardItem> getExpiredList() {
        return expiredList;
    }

    public ArrayList<CardItem> getUnUsedList() {
        return unUsedList;
    }

    public ArrayList<CardItem> getUsedList() {
        return usedList;
    }

    /**
     * 点击进入激活卡页面
     */
    public void intoActivatePage() {
        ViewModelRouter.navigate(new ActivateCardViewModel());
    }

    /**
     * Starts at REQUEST_UNUSED, and the page sets it to 1, 2 or 3. Any other value makes
     * loadMoreData do nothing, not even the start callback, and makes needLoadData return false.
     */
    public int pageIndex=1;

    /**
     * 根据当前的pageIndex来加载卡片列表数据
     */
    public void loadMoreData(boolean showLoadMore, ViewModelActionListener listener) {
        switch (pageIndex){
            case REQUEST_UNUSED:
                loadUnUsedData(showLoadMore,listener);
                break;
            case REQUEST_USED:
                loadUsedData(showLoadMore,listener);
                break;
            case REQUEST_EXPIRED:
                loadExpiredData(showLoadMore,listener);
                break;
        }
    }

    /**
     * 检测当前页面需要加载的列表是否有数据，如果不存在数据则需要加载
     */
    public boolean needLoadData() {
        // A tab whose load returned an empty page still counts as needing a load, so it is
        // requested again each time it is checked.
        boolean needLoad=false;
        switch (pageIndex){
            case REQUEST_UNUSED:
                if(unUsedList.size()==0){
                    needLoad=true;
                }
                break;
            case REQUEST_USED:
                if(usedList.size()==0){
                    needLoad=true;
                }
                break;
            case REQUEST_EXPIRED:
                if(expiredList.size()==0){
                    needLoad=true;
                }
                break;
        }
        return needLoad;
    }
}
