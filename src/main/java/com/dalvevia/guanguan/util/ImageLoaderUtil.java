/*
 * Wraps the Universal Image Loader singleton. init configures its caches, download timeouts and
 * task order once. displayImage and displayImageWithListener then load URLs into ImageViews with a
 * single fallback drawable, and clearCache and getDiskCacheDirectory act on those same caches.
 * init must run before the other methods, because each of them calls ImageLoader.getInstance() and
 * expects a configured instance.
 */
package com.dalvevia.guanguan.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.dalvevia.guanguan.GuanguanApplication;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;

/**
 * ImageLoader 图片管理类
 */
public class ImageLoaderUtil {

    /**
     * 初始化ImageLoader
     */
    public static void init() {
        ImageLoaderConfiguration.Builder configBuilder = new ImageLoaderConfiguration.Builder(GuanguanApplication.getInstance())
                .memoryCacheSizePercentage(80)
                .diskCacheSize(500 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(1000)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .imageDownloader(new BaseImageDownloader(GuanguanApplication.getInstance(), 10*1000, 30*1000));

        ImageLoader.getInstance().init(configBuilder.build());
    }

    /**
     * 显示图片
     * imageView，显示图片的控件
     * url，图片的地址
     * drawable，默认的drawable资源
     */
    public static void displayImage(String url, ImageView imageView, Drawable drawable) {
        displayImageWithListener(url, imageView, drawable, null);
    }

    /**
     * 显示图片
     * imageView，显示图片的控件
     * url，图片的地址
     * drawable，默认的drawable资源
     * listener 显示图片的事件监听
     */
    public static void displayImageWithListener(String url, ImageView imageView, Drawable drawable, ImageLoadingListener listener) {
        try {
            if (imageView == null) {
                return;
            }

            // A null or empty url shows the fallback drawable directly, without calling the
            // loader.
            if (TextUtils.isEmpty(url)) {
                imageView.setImageDrawable(drawable);
                return;
            }

            String trimmedUrl = url.trim();
            // After trimming, at most one double quote is stripped from each end, so the text
            // "abc" with its quotes becomes abc.
            if (trimmedUrl.startsWith("\"")) {
                trimmedUrl = trimmedUrl.substring(1);
            }
            if (trimmedUrl.endsWith("\"")) {
                trimmedUrl = trimmedUrl.substring(0, trimmedUrl.length() - 1);
            }

            // The same drawable serves as the loading, empty-URI and failure image. Images are
            // cached on disk only, scaled exactly to the view and decoded as RGB_565 at two bytes
            // per pixel.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(drawable)
                    .showImageForEmptyUri(drawable)
                    .showImageOnFail(drawable)
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true)
                    .build();

            // The wrapper accepts a null listener, and the no-op progress listener ignores
            // download progress.
            ImageLoader.getInstance().displayImage(trimmedUrl, imageView, options,
                    new ImageLoadingListenerWrapper(listener), new NoOpProgressListener());
        } catch (Exception e) {
            // Any exception clears both the memory and disk caches before the stack trace is
            // printed.
            clearCache();
            e.printStackTrace();
        }
    }


    /**
     * 获取缓存目录
     */
    public static File getDiskCacheDirectory() {
        // Depends on init having run, because the disk cache comes from that configuration.
        return ImageLoader.getInstance().getDiskCache().getDirectory();
    }

    /**
     * 清除缓存(包含磁盘缓存和内存缓存)
     */
    public static void clearCache() {
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }
}
