/*
 * Collects title, message and button settings in an AlertDialog.Builder and builds a new
 * AlertDialog on each show(), so settings made after show() affect only later calls. Button labels
 * are string resource ids passed straight to the builder.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;

public final class SimpleMessageDialog extends Dialog{

	private AlertDialog.Builder builder;

    private Resources resources;
    
	public SimpleMessageDialog(Context context) {
		super(context);
		resources = context.getResources();
		
		builder = new AlertDialog.Builder(context);
	}
	
	 public void setPositiveButton(int for_text, OnClickListener onclicklistener) {
	        builder.setPositiveButton(for_text, onclicklistener);
	    }
	 
	 public void setDialogTitle(String aDialogTitle) {
	        builder.setTitle(aDialogTitle);
	 }
	 
	 public void setNegativeButton(int for_text, OnClickListener onclicklistener) {
	        builder.setNegativeButton(for_text, onclicklistener);
	    }
	  
	 public void setDialogMessage(String aMessage){
		builder.setMessage(aMessage);
	 }
	 
	 public void show(){
		builder.create().show();
	 }
}
