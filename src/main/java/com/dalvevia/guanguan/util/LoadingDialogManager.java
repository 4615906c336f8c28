/*
 * Manages one shared dialog, either progress or alert, shown on the top Activity from
 * ActivityStack. Showing either kind first dismisses the current dialog. Alerts also start a Timer
 * that calls dismissDialog after a delay. dismissDialog hands the actual dismissal to a
 * DismissRunnable through TaskExecutor, which reads and clears the package-visible dialog and
 * listener fields.
 */
package com.dalvevia.guanguan.util;

import android.app.Activity;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvevia.guanguan.session.queue.TaskExecutor;

import java.util.Timer;

public class LoadingDialogManager {  
  private static LoadingDialogManager INSTANCE=new LoadingDialogManager();  
  private LoadingDialogManager(){  
        
  }  
  public static LoadingDialogManager getInstance(){  
      return INSTANCE;  
  }  
    
  SweetAlertDialog dialog = null;    
  private Timer timer = null;  
  /**
   * Notified by DismissRunnable once the dialog it was registered with has been dismissed.
   */
  DialogDismissListener listener;
	    
    public  void showLoading(DialogDismissListener listener){  
    	if(dialog!=null){  
            dismissDialog();  
        }  
        // The listener is stored even when no Activity is available to show the dialog.
        this.listener=listener;

        Activity activity = ActivityStack.getInstance().getTopActivity();  
        if(activity!=null&&!activity.isFinishing()){  
            // No timer is scheduled, so a loading dialog stays until dismissDialog runs or the
            // user cancels it.
            dialog = new SweetAlertDialog(activity, SweetAlertDialog.PROGRESS_TYPE);  
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));  
            dialog.setTitleText("Loading");  
            dialog.setCancelable(true);  
            dialog.show();  
        }  
    }  
      
    public  void showLoading(){  
    	showLoading(null);
    }  
    

	public   void showAlert(String msg, float delay, DialogDismissListener listener) {  
        if(dialog!=null){  
            dismissDialog();  
        }  
        Activity activity = ActivityStack.getInstance().getTopActivity();  
        if(activity!=null&&!activity.isFinishing()){  
            this.listener = listener;  
            DismissTimerTask task = new DismissTimerTask(this);  
            timer = new Timer();  
            // delay is in seconds: the default of 3 becomes 3000 ms, and 0.5 becomes 500 ms.
            timer.schedule(task, (long)(1000*delay));  
            dialog = new SweetAlertDialog(activity);  
            dialog.setTitleText("提示");  
            dialog.setContentText(msg);  
            dialog.setCanceledOnTouchOutside(true);  
            dialog.setCancelable(true);  
            dialog.showCancelButton(false);  
            dialog.show();  
        }  
    } 
	
	public   void showAlert(String msg) {  
        showAlert(msg,null);  
    } 
	
	
	
    
    public  void showAlert(String msg,DialogDismissListener listener) {  
        showAlert(msg,3,listener);  
    }  
      
      
    
    
    public  void dismissDialog(){  
        // The field is not cleared here; DismissRunnable clears it later, but only if it still
        // holds the same dialog.
        if(dialog!=null){  
            if(dialog.isShowing()){  
                TaskExecutor.execute(new DismissRunnable(this));  
            }  
            // The timer is cancelled whenever a dialog exists, even if it is no longer showing, so
            // a pending auto-dismiss cannot fire against a newer dialog.
            if(timer!=null){  
                timer.cancel();  
                timer.purge();  
                timer=null;  
            }  
        }  
    }  
      
}
