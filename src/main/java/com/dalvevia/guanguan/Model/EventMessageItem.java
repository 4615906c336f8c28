/*
 * Message object passed around the app: an int id naming the event, drawn from the MESSAGE_ID
 * constants 1 to 13, and an untyped payload whose meaning depends on that id.
 */
package com.dalvevia.guanguan.Model;

/**
 * 分发事件的消息对象
 */
public class EventMessageItem {
    // 重设名称
    public static final int MESSAGE_ID_CHANGE_NAME = 1;
    // 重设头像
    public static final int MESSAGE_ID_CHANGE_HEAD_IMAGE = 2;
    // 选择日期或时间
    public static final int MESSAGE_ID_SELECT_STUDIO_TIME = 3;
    // 更换用户
    public static final int MESSAGE_ID_CHANGE_USER = 4;
    // 设置地址
    public static final int MESSAGE_ID_CHANGE_ADDRESS = 5;
    // 设置卡券
    public static final int MESSAGE_ID_SELECT_CARD = 6;
    // 支付结果回调
    public static final int MESSAGE_ID_PAY_RESULT = 7;
    // 支付完毕
    public static final int MESSAGE_ID_PAYMENT_COMPLETE = 8;
    // 订单删除(已完结)
    public static final int MESSAGE_ID_ORDER_DELETE = 9;
    // 订单取消(未付款的订单)
    public static final int MESSAGE_ID_ORDER_CANCEL = 10;
    // 分享完成
    public static final int MESSAGE_ID_SHARE_COMPLETE = 11;
    // 激活卡券
    public static final int MESSAGE_ID_ACTIVATE_CARD = 12;
    // 定位信息更新
    public static final int MESSAGE_ID_LOCATION_UPDATE = 13;

    /**
     * Defaults to 0, which none of the constants use, but the only constructor always overwrites
     * it.
     */
    public int id = 0;

    /**
     * Typed as Object, so a receiver has to cast it to whatever its event id carries.
     */
    public Object obj;

    /**
     * obj may be null; nothing here checks it.
     */
    public EventMessageItem(int id,Object obj){
        this.id = id;
        this.obj = obj;
    }
}
