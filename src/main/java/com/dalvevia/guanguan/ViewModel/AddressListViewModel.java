/*
 * Keeps a paged list of the user's delivery addresses and lets the page delete one or open the
 * add-address screen. loadMoreData fetches pages of 20 from getDeliverAddresses and either
 * replaces items or appends to them. deleteItem removes an address locally, moves the session's
 * current address to the first remaining entry when needed, and then sends the delete request.
 * Listeners receive REQUEST_LIST or REQUEST_DELETE, so one listener can tell the two actions
 * apart.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.GsonUtil;
import com.dalvevia.guanguan.util.UserSession;
import com.dalvevia.guanguan.util.ViewModelRouter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 地址列表页面view model
 */
public class AddressListViewModel implements ViewModelProtocol {
    public static final int REQUEST_LIST=1;//请求数据列表
    public static final int REQUEST_DELETE=2;//请求删除地址
    /**
     * A fresh load replaces this list object as a whole, so a reference taken earlier from
     * getItems does not see later loads.
     */
    ArrayList<AddressItem> items=new ArrayList<>();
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


    /**
     * 删除地址
     */
    public void deleteItem(AddressItem toBeDelete, final ViewModelActionListener listener) {
        if(toBeDelete!=null){
            notifyStart(REQUEST_DELETE,listener);
            if(items.contains(toBeDelete))
            items.remove(toBeDelete);
            // When the deleted address is the session's current one, the first remaining item
            // becomes current, or null if the list is now empty.
            if(toBeDelete.id== UserSession.getInstance().getAddress().id){
                UserSession.getInstance().setAddress(items.size()>0?items.get(0):null);
            }
            // Completion is reported before the server call is made. The delete response is not
            // examined, so the page sees success whatever the server answers.
            notifyComplete(REQUEST_DELETE,null,listener);

            ApiClient.getInstance().deleteDeliverAddress(toBeDelete.id, new ApiCallback() {
                @Override
                public void onAPIRequestComplete(ApiResponse response) {

                }
            });
        }
    }

    public ArrayList<AddressItem> getItems() {
        return items;
    }

    /**
     * 添加地址
     */
    public void gotoAddAddress() {
        ViewModelRouter.navigate(new AddAddressViewModel());
    }

    /**
     * 加载更多数据
     */
    public void loadMoreData(final boolean showLoadMore,final ViewModelActionListener listener) {
        notifyStart(REQUEST_LIST,listener);
        int startIndex=0;
        if(showLoadMore){
            // The number already loaded is used as the offset: with 40 items loaded, the next
            // request starts at 40 and asks for 20.
            startIndex=items.size();
        }
        ApiClient.getInstance().getDeliverAddresses(startIndex,20,new ApiCallback() {
            @Override
            public void onAPIRequestComplete(ApiResponse response) {
                String errorMessage=null;
                if(response.isSuccess){
                    try {
                        ArrayList<AddressItem> list = GsonUtil.fromJson(response.jsonObject.get("items"), new TypeToken<ArrayList<AddressItem>>() {});
                        if(showLoadMore){
                            items.addAll(list);
                        }else{
                            items=list;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    errorMessage=response.errorMessage;
                }
                notifyComplete(REQUEST_LIST,errorMessage,listener);
            }
        });
    }
}
