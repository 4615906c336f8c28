/*
 * Watches the request text of CustomWithPictureFragment: each change refreshes the placeholder,
 * and afterTextChanged does nothing.
 */
package com.dalvevia.guanguan.Fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvevia.guanguan.util.UserSession;

class CustomWithPictureTextWatcher
implements TextWatcher {
    final CustomWithPictureFragment fragment;

    CustomWithPictureTextWatcher(CustomWithPictureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * text is the content before the edit, so a length of 0 means the field was empty.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Asks for a login once, as typing starts in the empty field, not on every keystroke.
        if (text.length() == 0 && UserSession.getInstance().requireLogin()) {
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Runs after the edit, so the check sees the new text.
        this.fragment.changePlaceHolderVisibility();
    }
}
