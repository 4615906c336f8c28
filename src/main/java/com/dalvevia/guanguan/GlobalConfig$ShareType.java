package com.dalvevia.guanguan;

/**
 * Share target. None has ordinal zero and comes before every target.
 */
public enum GlobalConfig$ShareType {
    None,
    WechatTimeline,
    WechatMessage,
    QQ,
    Qzone,
    Sina;
}
