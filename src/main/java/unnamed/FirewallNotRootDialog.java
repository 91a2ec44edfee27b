/*
 * Explains the not-root firewall state with a gray message and an underlined green link beneath
 * it, both placed in an AlertDialog.Builder prepared in the constructor. A click on the link goes
 * through SearchLinkClickListener, which reports the link's view id to the WelcomeSelectListener
 * set by setClickListener. Although the class extends Dialog, show() builds and displays a fresh
 * AlertDialog from the builder on each call, so buttons must be added through setNegativeButton
 * before show().
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.layout.WelcomeSelectListener;

public final class FirewallNotRootDialog extends Dialog{

	private AlertDialog.Builder dBuilder = null;

    private Resources resources;
    
    WelcomeSelectListener clickListener;
    
    TextView searchLink;
    
    public FirewallNotRootDialog(Context context) {
		super(context);
		resources = context.getResources();
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout relative = new RelativeLayout(context);
		mainLayout.addView(relative);
		
		TextView textView = new TextViewTTF(context);
		// Id 1 is the anchor that the link's BELOW rule refers to.
		textView.setId(1);
		textView.setText(resources.getString(R.string.firewall_not_root_content));
		textView.setTextColor(resources.getColor(R.color.color_text_gray_light));
        textView.setTextSize(16);
        relative.addView(textView,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        
        searchLink = new TextViewTTF(context);
        // Id 3 is the value SearchLinkClickListener passes to onSelect.
        searchLink.setId(3);
        StringBuilder builder = new StringBuilder("<u>");
        builder.append(resources.getString(R.string.firewall_not_root_search_on_net));
        builder.append("</u>");
        searchLink.setText(Html.fromHtml(builder.toString()));
        // Opaque green in ARGB form.
        searchLink.setTextColor(0xff00ff00);
        searchLink.setTextSize(16);
        searchLink.setOnClickListener(new SearchLinkClickListener(this));
        
        RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the link directly under the view with id 1, the message text.
        rllp.addRule(RelativeLayout.BELOW, 1);
        relative.addView(searchLink,rllp);
		
		dBuilder = new AlertDialog.Builder(context);
        dBuilder.setTitle(resources.getString(R.string.firewall_not_root_yet));
        dBuilder.setView(mainLayout);
	}
	
    public void setClickListener(WelcomeSelectListener aClickListener){
    	this.clickListener = aClickListener;
    }
    
	public void setNegativeButton(String btnText, DialogInterface.OnClickListener onclicklistener){
		dBuilder.setNegativeButton(btnText, onclicklistener);
	}
	
	@Override
	public void dismiss() {		
		super.dismiss();
	}

	public void show() {
		// Each call creates and shows a new AlertDialog from the same builder, and the created
		// dialog is not stored.
		AlertDialog aDialog = dBuilder.create();
		aDialog.show();
    }
}
