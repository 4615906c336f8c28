package com.dalvevia.guanguan;

/**
 * Payment channel of an order. NONE has ordinal zero, ahead of the channels.
 */
public enum GlobalConfig$ORDER_PAY_TYPE {
    NONE,
    ALI,
    WECHAT,
    BALANCE;
}
