/*
 * Created by LoadingDialogManager.dismissDialog and run through TaskExecutor. It snapshots the
 * manager's current dialog and listener, so a later run still acts on those objects.
 */
package com.dalvevia.guanguan.util;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Dismisses the dialog that was showing when it was made, and tells that dialog's listener.
 */
class DismissRunnable implements Runnable {  
	final LoadingDialogManager mgr;  
	final SweetAlertDialog dialog;
	final DialogDismissListener listener;
	
	DismissRunnable(LoadingDialogManager dialogMgr){  
	    mgr = dialogMgr;  
	    dialog = dialogMgr.dialog;
	    listener = dialogMgr.listener;
	} 
	
	@Override  
	public void run() {  
	    // The identity checks keep a dialog or listener registered after this runnable was made
	    // from being cleared.
	    if (mgr.dialog == dialog) {
	        mgr.dialog = null;
	    }
	    if (mgr.listener == listener) {
	        mgr.listener = null;
	    }
	    // The listener is told only when the dialog was actually dismissed.
	    if ((dialog.getContext() != null)  
	            && (!(dialog.getContext() instanceof Activity)  
	            || !((Activity) dialog.getContext()).isFinishing())) {  
	        dialog.dismiss();  
	        if(listener!=null){  
	            listener.onDialogDismiss();  
	        }  
	    }  
	} 
	
}
