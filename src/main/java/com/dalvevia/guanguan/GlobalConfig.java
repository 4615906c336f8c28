package com.dalvevia.guanguan;

/**
 * Holds the app's shared enums. Their constant order is what the server speaks: the adapters index them by ordinal.
 */
public interface GlobalConfig {
    /**
     * Three-valued flag in which NONE is kept apart from TRUE and FALSE.
     */
    enum API_BOOLEAN {
        NONE,
        TRUE,
        FALSE;
    }

    /**
     * Payment channel of an order. NONE has ordinal zero, ahead of the channels.
     */
    enum ORDER_PAY_TYPE {
        NONE,
        ALI,
        WECHAT,
        BALANCE;
    }

    /**
     * Share target. None has ordinal zero and comes before every target.
     */
    enum ShareType {
        None,
        WechatTimeline,
        WechatMessage,
        QQ,
        Qzone,
        Sina;
    }
}
