/*
 * Uploads each picture on its own, collects the returned image URLs, and then sends them with a
 * text comment in one settle request. doCommit resets the state and starts the uploads. Every
 * upload response, successful or not, reaches onAPIRequestComplete, which counts it and calls
 * commitImageUrlsAndCommentIfNeed. The commit goes out once the count reaches the number of
 * images, or straight away when there are none.
 */
package com.dalvevia.guanguan.ViewModel;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalvevia.guanguan.api.ApiCallback;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.api.ApiResponse;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.BitmapUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CustomWithPictureViewModel implements ApiCallback, ViewModelProtocol {
    /**
     * Counts the upload responses seen in the current commit, including failed ones.
     */
    private int uploadedCount = 0;
    private String comment;
    /**
     * The number of images expected in the current commit. It is -1 when images is null, so a
     * count of zero already meets it.
     */
    private int totalCount = -1;
    private ArrayList<String> urls = new ArrayList<>();
    ViewModelActionListener actionListener;

    private void commitImageUrlsAndCommentIfNeed() {
        // commit only once every image upload has reported back
        if (uploadedCount >= totalCount) {
            ApiClient.getInstance().settleIndex(urls, comment, new CommentSubmitCallback(this));
        }
    }

    /**
     * Reports completion with action id 0, but only when a listener is set.
     */
    final void notifyComplete(String errorMessage, ViewModelActionListener actionListener) {
        if (actionListener != null) {
            actionListener.onViewModelActionComplte(0, errorMessage);
        }
    }

    private void notifyStart(ViewModelActionListener actionListener) {
        if (actionListener != null) {
            actionListener.onViewModelActionStart(0);
        }
    }

    private void uploadImageArray(List<Bitmap> images) {
        if (images != null && images.size() != 0) {
            for (Bitmap bitmap : images) {
                byte[] imageData = BitmapUtil.toBytes(bitmap);
                ApiClient.getInstance().uploadImage(imageData, this);
            }
        } else {
            // With no images the comment goes out at once, because an uploadedCount of 0 is at
            // least a totalCount of 0 or -1.
            commitImageUrlsAndCommentIfNeed();
        }
    }

    public void doCommit(List<Bitmap> images, String comment, ViewModelActionListener listener) {
        // When there is nothing to send, this returns without notifying the listener at all.
        if ((images == null || images.size() == 0) && TextUtils.isEmpty(comment)) {
            return;
        }
        this.uploadedCount = 0;
        this.urls.clear();
        this.comment = comment;
        this.actionListener = listener;
        this.totalCount = images == null ? -1 : images.size();
        uploadImageArray(images);
        notifyStart(this.actionListener);
    }

    @Override
    public void onAPIRequestComplete(ApiResponse response) {
        if (response.isSuccess) {
            try {
                JSONObject items = response.jsonObject.getJSONObject("items");
                String url = items.getString("icon");
                // URLs are appended in the order the responses arrive, which need not match the
                // image order.
                this.urls.add(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The count goes up even when an upload failed or had no icon. For example, 3 images with
        // 1 failure still commit, with 2 URLs.
        uploadedCount++;
        commitImageUrlsAndCommentIfNeed();
    }
}
