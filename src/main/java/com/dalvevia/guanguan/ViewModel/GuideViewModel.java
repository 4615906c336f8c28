/*
 * Navigates from the guide screen to a newly created home view model.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.interfaces.ViewModelProtocol;
import com.dalvevia.guanguan.util.ViewModelRouter;

public class GuideViewModel implements ViewModelProtocol {
    public void intoHomepage() {
        ViewModelRouter.navigate(new HomeViewModel());
    }
}
