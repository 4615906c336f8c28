/*
 * Captures the VersionItem type for Gson and keeps the app version callback that created it.
 */
package com.dalvevia.guanguan.ViewModel;

import com.dalvevia.guanguan.Model.VersionItem;
import com.google.gson.reflect.TypeToken;

class VersionItemTypeToken extends TypeToken<VersionItem> {
    final AppVersionCallback callback;

    VersionItemTypeToken(AppVersionCallback callback) {
        this.callback = callback;
    }
}
