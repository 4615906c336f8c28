/*
 * Holds an image URL list and the index to show first, both set by the constructor. The
 * no-argument form leaves the list null and the index zero.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

import java.util.ArrayList;

public class PhotoViewViewModel implements ViewModelProtocol {

    private ArrayList<String> urlList = null;
    private int showIndex;

    public PhotoViewViewModel() {

    }
    public PhotoViewViewModel(ArrayList<String> urlList, int showIndex) {
        this.urlList = urlList;
        this.showIndex = showIndex;
    }



    public int getShowIndex() {
        return showIndex;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }
}
