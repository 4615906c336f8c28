/*
 * Scales view sizes from a 640-pixel-wide design to the real screen width. The width comes from a
 * WindowManager fetched once, when the class loads.
 */
package com.dalvevia.guanguan.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalvevia.guanguan.GuanguanApplication;

/**
 * Operator screen
 * 用于进行屏幕适配的类
 *
 */
public class ScreenAdapter  {

    public static WindowManager windowManager = (WindowManager) GuanguanApplication.getInstance().getSystemService(
            Context.WINDOW_SERVICE);

    /**
     * 获取当前屏幕的宽度,像素
     *
     * @return 像素宽度
     */
    public static int getScreenWidth() {
        return windowManager.getDefaultDisplay().getWidth();
    }

    /**
     * 设置宽度和高度(按640的设计宽度换算)
     *
     * @param standardWidth  标准设计宽度,小于等于0表示不设置宽度
     * @param standardHeight 标准设计高度,小于等于0表示不设置高度
     */
    public static void setViewSize(float standardWidth, float standardHeight, View view) {
        // Only RelativeLayout and LinearLayout params are edited, in place; a view with any other
        // params type is left untouched.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (standardWidth > 0) {
                // On a 1080-pixel-wide screen, a design width of 100 gives 1080*100/640 = 168.75,
                // truncated to 168.
                params.width = (int) (getScreenWidth() * standardWidth / 640);
            }

            if (standardHeight > 0) {
                // Height is also scaled by screen width, which keeps the design's aspect ratio: a
                // design height of 50 on that screen gives 84.375, so 84.
                params.height = (int) (getScreenWidth() * standardHeight / 640);
            }
        }else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (standardWidth > 0) {
                params.width = (int) (getScreenWidth() * standardWidth / 640);
            }

            if (standardHeight > 0) {
                params.height = (int) (getScreenWidth() * standardHeight / 640);
            }
        }
    }
}
