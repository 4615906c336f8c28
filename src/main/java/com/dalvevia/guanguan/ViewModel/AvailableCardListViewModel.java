/*
 * Lists the unused cards for one product at one studio and lets the user pick one. loadMoreData
 * pages through getCoupons 20 at a time with the UNUSED status and decodes CardItem status and
 * type with the CardItem adapters. It records the server's total so that later load-more calls can
 * stop once everything is loaded. selectIndex posts the chosen card on the default EventBus as
 * MESSAGE_ID_SELECT_CARD. The no-argument constructor leaves productId and studioId at 0, and
 * those zeros are sent with every request.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.CardItem;
import com.dalvevia.guanguan.Model.CardItem.CARD_STATUS;
import com.dalvevia.guanguan.Model.CardItem.CARD_TYPE;
import com.dalvevia.guanguan.Model.CardItem.CardStatusAdapter;
import com.dalvevia.guanguan.Model.CardItem.CardTypeAdapter;
import com.dalvevia.guanguan.Model.EventMessageItem;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 *  可用卡列表页面view model
 */
public class AvailableCardListViewModel implements ViewModelProtocol {
    /**
     * 包含卡片的列表，这里只包括未使用的卡片
     */
    ArrayList<CardItem> cardItems=new ArrayList<>();
    /**
     * 用户选择了购买商品的id
     */
    private int productId;
    /**
     * 摄影棚的id，可以决定请求哪家摄影棚的卡
     */
    private int studioId;
    /**
     * 当前摄影棚可用的卡片的数量，这个成员变量在真正的加载卡片列表数据回来的时候才有数值
     */
    int total;

    public AvailableCardListViewModel(){

    }

    public AvailableCardListViewModel(int productId,int studioId){
        this.productId=productId;
        this.studioId=studioId;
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

    public ArrayList<CardItem> getCardItems() {
        return cardItems;
    }

    /**
     * 跳转到激活卡页面
     */
    public void gotoActivateCard() {
        ViewModelRouter.navigate(new ActivateCardViewModel());
    }
    /**
     * 加载更多卡片数据
     * @param showLoadMore 是否加载更多数据
     */
    public void loadMoreData(final boolean showLoadMore,final ViewModelActionListener listener) {
            notifyStart(0, listener);
            // Load-more stops once all cards are in: with total 45 and 45 items loaded, the
            // listener gets start and then complete, and no request is sent. A total of 0 means
            // nothing has loaded yet or the server reported none, so a request is still sent.
            if(showLoadMore&&total!=0&&cardItems.size()>=total){
                notifyComplete(0,null,listener);
            }else {
                int index = 0;
                if (showLoadMore) {
                    // The offset is the current item count, so with 20 cards loaded the next page
                    // starts at 20.
                    index = cardItems.size();
                }
                ApiClient.getInstance().getCoupons(index, 20, productId, studioId, CARD_STATUS.UNUSED.getId(), new ApiCallback() {
                    @Override
                    public void onAPIRequestComplete(ApiResponse response) {
                        String errorMessage = null;
                        if (response.isSuccess) {
                            GsonBuilder gsonb = new GsonBuilder();
                            gsonb.registerTypeAdapter(CARD_STATUS.class, new CardStatusAdapter());
                            gsonb.registerTypeAdapter(CARD_TYPE.class, new CardTypeAdapter());
                            TypeToken<ArrayList<CardItem>> type = new TypeToken<ArrayList<CardItem>>() {
                            };
                            try {
                                Gson gson = gsonb.create();

                                ArrayList<CardItem> items = GsonUtil.fromJson(gson, response.jsonObject.get("items"), type);
                                // Both values are read before cardItems is changed. If either read
                                // throws, the exception is only logged, cardItems stays as it was,
                                // and the listener still gets a null error as though the call
                                // succeeded.
                                total = response.jsonObject.getInt("total");
                                if (showLoadMore) {
                                    cardItems.addAll(items);
                                } else {
                                    // A fresh load replaces the list object, so references taken
                                    // earlier from getCardItems keep the old list.
                                    cardItems = items;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            errorMessage = response.errorMessage;
                        }
                        notifyComplete(0, errorMessage, listener);
                    }
                });
            }
    }

    /**
     * 选中了某一个index
     */
    public void selectIndex(int index){
        // An index out of range posts nothing, and this includes every index when the list is
        // empty.
        if(index>=0&&index<cardItems.size()){
            CardItem item=cardItems.get(index);
            EventMessageItem eventMessageItem=new EventMessageItem(EventMessageItem.MESSAGE_ID_SELECT_CARD,item);
            EventBus.getDefault().post(eventMessageItem);
        }
    }
}
