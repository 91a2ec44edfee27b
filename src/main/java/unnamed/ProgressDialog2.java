/*
 * Wraps one system-alert AlertDialog created up front. The setters change that same instance,
 * button labels are looked up from string resource ids, and show() displays it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.WindowManager;

public final class ProgressDialog2 extends Dialog{

	private  AlertDialog alertDialog=null;
	private Resources resources;
	
	public ProgressDialog2(Context context) {
		super(context);
		resources=context.getResources();

		alertDialog = new AlertDialog.Builder(context).create();
		// The system alert window type places the dialog above ordinary application windows.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
	}
	
	 public void setPositiveButton(int resId, OnClickListener listener) {
	        // BUTTON_POSITIVE and OnClickListener come from DialogInterface through the Dialog
	        // superclass.
	        alertDialog.setButton(BUTTON_POSITIVE, resources.getString(resId), listener);
	    }
	 
	 public void setDialogTitle(String title) {
	        alertDialog.setTitle(title);
	 }
	 
	 public void setNegativeButton(int resId, OnClickListener listener) {
	        alertDialog.setButton(BUTTON_NEGATIVE, resources.getString(resId), listener);
	    }
	  
	 public void setDialogMessage(String msg){
		 alertDialog.setMessage(msg);
	 }
	 
	 public void show(){
		 alertDialog.show();
	 }
}
