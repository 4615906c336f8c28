package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.VersionItem;
import com.google.gson.reflect.TypeToken;

/**
 * Subclassing TypeToken keeps the VersionItem type visible to Gson at runtime.
 */
class HomeViewModel$1$1 extends TypeToken<VersionItem> {
    final HomeViewModel$1 this$1;

    HomeViewModel$1$1(HomeViewModel$1 hometomeviewmodel$1) {
        this$1 = hometomeviewmodel$1;
    }
}
