/*
 * Keeps the studio list it was built with and opens the detail page of a tapped studio.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.StudioListItem;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ViewModelRouter;

import java.util.ArrayList;

/**
 * The studios matching the custom selections (CustomViewModel.commit).
 */
public class CustomResultViewModel implements ViewModelProtocol {

    ArrayList<StudioListItem> studioListItems;

    public CustomResultViewModel(ArrayList<StudioListItem> studioListItems) {
        this.studioListItems = studioListItems;
    }

    public ArrayList<StudioListItem> getStudioListItems() {
        return studioListItems;
    }

    /**
     * An index outside the list is ignored; otherwise the studio's id, name and distance go to its
     * detail page.
     */
    public void intoDetailPage(int index) {
        if (index >= 0 && index < studioListItems.size()) {
            StudioListItem item = studioListItems.get(index);
            ViewModelRouter.navigate(new StudioDetailViewModel(item.id, item.name, item.distance));
        }
    }
}
