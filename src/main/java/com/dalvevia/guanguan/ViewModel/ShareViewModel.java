/*
 * Holds four pieces of share content that are fixed at construction. When share is called, it
 * passes them to ShareManager along with the chosen channel.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.GlobalConfig.ShareType;
import com.dalvevia.guanguan.Share.ShareManager;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

/**
 * What the share sheet shares. The result comes back through ShareResultListener (EventBus id 11).
 */
public class ShareViewModel implements ViewModelProtocol {

    private String title;
    private String description;
    private String imageUrl;
    private String shareUrl;

    public ShareViewModel(String title, String description, String imageUrl, String shareUrl) {
        this.title = title;
        this.description = description;
        this.imageUrl = imageUrl;
        this.shareUrl = shareUrl;
    }

    /**
     * Each call forwards the same stored values, so one instance can share to several channels in
     * turn.
     */
    public void share(ShareType type) {
        ShareManager.doShare(title, description, imageUrl, shareUrl, type);
    }
}
