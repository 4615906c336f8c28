/*
 * Reports screen visits to Umeng's MobclickAgent: trackResume opens a session and a page,
 * trackPause closes both, keyed by the context's simple class name, so the two calls should come
 * in pairs.
 */
package com.dalvevia.guanguan.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class PageTracker {
    
    public static void trackResume(Context context) {
        MobclickAgent.onResume(context);
        MobclickAgent.onPageStart(context.getClass().getSimpleName());
    }
    
    public static void trackPause(Context context) {
        MobclickAgent.onPause(context);
        MobclickAgent.onPageEnd(context.getClass().getSimpleName());
    }

}
