/*
 * Adds a delivery address for the logged-in user. addAddress takes the name and mobile number from
 * UserSession and sends them with the address to ApiClient.addDeliverAddress. On success it builds
 * an AddressItem from the session's client id, the entered text and the server's deliver_id, then
 * makes it the session's current address. Listeners get a start call and then a complete call,
 * both with request type 0, and the server's error message on failure.
 */
package com.dalvevia.guanguan.ViewModel;

import android.text.TextUtils;

import com.dalvevia.guanguan.Model.AddressItem;
import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.UserSession;

/**
 * 添加地址页面
 */
public class AddAddressViewModel implements ViewModelProtocol {
    /**
     * 执行完请求后的回调
     */
    final void notifyComplete(int requestType, String msg, ViewModelActionListener listener) {
         if(listener!=null){
            listener.onViewModelActionComplte(requestType,msg);
        }
    }

    /**
     * 执行网络请求前的回调
     */
    private void notifyStart(int requestType,ViewModelActionListener listener) {
        if(listener!=null){
            listener.onViewModelActionStart(requestType);
        }
    }

    /**
     * 添加地址
     */
    public void addAddress(final String address, final ViewModelActionListener listener) {
         // An empty address does nothing, so no start or complete callback is sent.
         if(!TextUtils.isEmpty(address)){
            String clientName=UserSession.getInstance().getName();
            String clientMobile=UserSession.getInstance().getMobile();
            notifyStart(0,listener);
            ApiClient.getInstance().addDeliverAddress(address,
                    clientName,
                    "100000",
                    clientMobile,clientMobile,new ApiCallback() {
                        @Override
                        public void onAPIRequestComplete(ApiResponse response) {
                            String errorMessage=null;
                            if(response.isSuccess){
                                //添加成功，把本地的地址信息更新
                                AddressItem addressItem=new AddressItem();
                                addressItem.userId= UserSession.getInstance().getClientId();
                                addressItem.address=address;
                                // If deliver_id is missing or is not an int, the exception is
                                // logged and the item keeps its default id. The item is still
                                // stored in the session and reported as a success.
                                try {
                                    addressItem.id=response.jsonObject.getInt("deliver_id");
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                                UserSession.getInstance().setAddress(addressItem);
                            }else {
                                //添加失败，把失败的消息返回
                                errorMessage=response.errorMessage;
                            }
                            notifyComplete(0,errorMessage,listener);
                        }
                    });
        }
    }
}
