/*
 * Gson TypeToken subclass that names UserItem as the parse target.
 */
package com.dalvevia.guanguan.util;

import com.dalvevia.guanguan.Model.UserItem;
import com.google.gson.reflect.TypeToken;

class UserTypeToken extends TypeToken<UserItem> {
}
