/*
 * Backs the home screen. It checks the app version through the API and hands out view models for
 * the other screens. Each factory call returns a new instance, so no state is shared between
 * calls.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.VersionItem;
import com.dalvevia.guanguan.api.ApiClient;
import com.dalvevia.guanguan.interfaces.ViewModelActionListener;
import com.dalvevia.guanguan.interfaces.ViewModelProtocol;

public class HomeViewModel implements ViewModelProtocol {
    /**
     * This is null until code in the package assigns it, and getVersionItem returns it as it is.
     */
    VersionItem versionItem;

    public void checkVersion(final ViewModelActionListener listener) {
        ApiClient.getInstance().getAppVersion(new AppVersionCallback(this, listener));
    }

    public CustomWithPictureViewModel customViewModel() {
        return new CustomWithPictureViewModel();
    }

    public VersionItem getVersionItem() {
        return versionItem;
    }

    public ProductListViewModel productListViewModel() {
        return new ProductListViewModel();
    }

    public SceneListViewModel sceneListViewModel() {
        return new SceneListViewModel();
    }

    public StudioListViewModel studioListViewModel() {
        return new StudioListViewModel();
    }

    public UserHomePageViewModel userHomePageViewModel() {
        return new UserHomePageViewModel();
    }
}
