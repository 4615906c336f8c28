/*
 * Callback invoked after DismissRunnable has dismissed the dialog it was registered with.
 */
package com.dalvevia.guanguan.util;

public interface DialogDismissListener {  
    public void onDialogDismiss();  
}
