/*
 * Holds a product and studio chosen earlier and lets the user branch into one of two order flows,
 * each built from the same product and studio name; the region is only read back through its
 * getter and is passed to neither flow.
 */
package com.dalvevia.guanguan.ViewModel.Order;

import android.text.TextUtils;

import com.dalvevia.guanguan.Model.ProductDetailItem;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ViewModelRouter;

public class ChooseGenerateProductOrderWayViewModel implements ViewModelProtocol{

    private ProductDetailItem productDetailItem;
    private String studioName;
    private String studioRegion;

    public ChooseGenerateProductOrderWayViewModel() {

    }

    public ChooseGenerateProductOrderWayViewModel(ProductDetailItem item, String studioName, String studioRegion) {
        this.productDetailItem = item;
        this.studioName = studioName;
        this.studioRegion = studioRegion;
        // An empty or null region falls back to a fixed default, so this constructor never leaves
        // it empty; the no-argument constructor leaves all three fields null.
        if (TextUtils.isEmpty(this.studioRegion)) {
            this.studioRegion = "北京市";
        }


    }

    public String getStudioRegion() {
        return studioRegion;
    }

    public void intoBookPage() {
        ViewModelRouter.navigate(new GenerateProductBookOrderViewModel(productDetailItem, studioName));
    }

    public void intoBuyProductPage() {
        ViewModelRouter.navigate(new GenerateProductOrderViewModel(productDetailItem, studioName));
    }
}
