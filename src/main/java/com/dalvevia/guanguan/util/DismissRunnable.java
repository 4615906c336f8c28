package com.dalvevia.guanguan.util;

import android.app.Activity;

class DismissRunnable implements Runnable {  
	final LoadingDialogManager mgr;  
	
	DismissRunnable(LoadingDialogManager dialogMgr){  
	    mgr = dialogMgr;  
	} 
	
	@Override  
	public void run() {  
	    if ((mgr.dialog.getContext() != null)  
	            && (!(mgr.dialog.getContext() instanceof Activity)  
	            || !((Activity) mgr.dialog.getContext()).isFinishing())) {  
	        mgr.dialog.dismiss();  
	        mgr.dialog = null;  
	        if(mgr.listener!=null){  
	            mgr.listener.onDialogDismiss();  
	        }  
	        mgr.listener = null;  
	    } else {  
	        mgr.dialog = null;  
	    }  
	} 
	
}
