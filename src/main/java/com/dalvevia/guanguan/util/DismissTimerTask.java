/*
 * When due, this timer task asks the LoadingDialogManager to dismiss its current dialog; it runs
 * on the Timer's own thread.
 */
package com.dalvevia.guanguan.util;

import java.util.TimerTask;

class DismissTimerTask extends TimerTask {  
  

	final LoadingDialogManager loadingDialogManager;

	DismissTimerTask(LoadingDialogManager manager) {  
	    loadingDialogManager = manager;  
	}  
	
	@Override  
	public void run() {  
		loadingDialogManager.dismissDialog();  
	}  
}
