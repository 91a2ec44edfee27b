/*
 * Shows a single-choice list through an AlertDialog.Builder and preselects the entry equal to a
 * given string. show() creates and keeps the dialog, so dismiss() works only after show().
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.evteria.NetworkAssistant.R;

public final class SingleChoiceDialog implements DialogInterface{

	 private String[] items = null;
	 
	 private AlertDialog.Builder builder;
	 
	 private AlertDialog dialog;
	 
	 private Resources resources;
	 
	 private Context context=null;
	 
	 public SingleChoiceDialog(Context context) {
		    this.context=context;
	        resources = context.getResources();
	        builder = new AlertDialog.Builder(context);
		}
	 
	 public void show(){
	        dialog = builder.create();
		    dialog.show();
	 }
	 
	 public void setNegativeButton(int for_text, OnClickListener onclicklistener) {
	        builder.setNegativeButton(for_text, onclicklistener);
	    }
	 
	 public void setDialogTitle(String aTitle) {
	        builder.setTitle(aTitle);
	}
	 
	 public void setSingleChoice(String[] list_items, String current_selected, OnClickListener onclicklistener) {
		    // Falls back to the first entry when nothing matches; e.g. items {"a","b","c"} with
		    // "b" select 1, while "z" or null select 0.
		    int pos = 0;
		    items = list_items;
		   
            for (int i=0; i<items.length; i++) {
            	// The loop stops at the first equal entry, so duplicate entries resolve to the
            	// lowest index.
            	if (items[i].equals(current_selected)) {
            		pos = i;
            		break;
            	}
            }
	        builder.setSingleChoiceItems(list_items, pos, onclicklistener);
	  }
	 
	 @Override
	public void cancel() {
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
