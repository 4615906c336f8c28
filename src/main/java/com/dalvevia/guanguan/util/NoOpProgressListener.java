/*
 * Ignores every progress update; passed to the image loader where no progress display is needed.
 */
package com.dalvevia.guanguan.util;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

final class NoOpProgressListener implements ImageLoadingProgressListener {
	@Override
	public void onProgressUpdate(String imageUri, View view, int current,
			int total) {
		
	}
}
