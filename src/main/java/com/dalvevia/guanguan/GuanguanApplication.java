/*
 * Application class that stores itself in a static field, then starts image loading, sharing and
 * location updates when the process is created.
 */
package com.dalvevia.guanguan;

import android.app.Application;

import com.dalvevia.guanguan.Share.ShareManager;
import com.dalvevia.guanguan.location.LocationHelper;
import com.dalvevia.guanguan.util.ImageLoaderUtil;

public class GuanguanApplication
extends Application {
    private static GuanguanApplication instance = null;

    public static Application getInstance() {
        return instance;
    }

    private void initComponents() {
        // getInstance returns null until this line runs in onCreate.
        instance = this;
        ImageLoaderUtil.init();
        ShareManager.init();
        LocationHelper.getInstance().startLocating();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.initComponents();
    }
}
