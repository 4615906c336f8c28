/*
 * Forwards each of the four image-loading callbacks to an optional delegate. This lets
 * displayImageWithListener hand the loader a non-null listener even when the caller passed none.
 */
package com.dalvevia.guanguan.util;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片事件监听的封装类
 *
 * 用于图片加载状态的事件传递
 */
final class ImageLoadingListenerWrapper implements ImageLoadingListener {
    /**
     * May be null; each callback checks it and passes its arguments on unchanged.
     */
    final ImageLoadingListener delegate;

    ImageLoadingListenerWrapper(ImageLoadingListener listener) {
        delegate = listener;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if (delegate != null) {
            delegate.onLoadingCancelled(imageUri, view);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (delegate != null) {
            delegate.onLoadingComplete(imageUri, view, loadedImage);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (delegate != null) {
            delegate.onLoadingFailed(imageUri, view, failReason);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (delegate != null) {
            delegate.onLoadingStarted(imageUri, view);
        }
    }
}
