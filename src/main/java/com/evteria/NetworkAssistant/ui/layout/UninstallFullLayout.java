/*
 * Builds a numbered list of uninstall steps for a given NetLevel, each with a title, a
 * description, an optional picture and a button. The mode picks which of three steps appear; step
 * 0 is in every mode, and LEVEL_1 and LEVEL_5, for example, show steps 0 and 2. Each step index
 * selects entries from the title, content and button arrays. Button ids are the step index plus
 * one, only the first button starts enabled, and getButtons returns the buttons in section order.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.SimpleButton;

public class UninstallFullLayout extends LinearLayout{
	private static final int [] titleResIds = {
		    R.string.uninstall_iptables_title              ,
		    R.string.uninstall_apn_title                   ,
		    R.string.uninstall_remove_title
		};
    private static final int [] contentResIds = {
		    R.string.uninstall_iptables_content              ,
		    R.string.uninstall_apn_content                   ,
		    R.string.uninstall_remove_content            
		};
	/**
	 * Holds pictures only for steps 1 and 2, read as iconResIds[step - 1].
	 */
	private static final int [] iconResIds = {
		    R.drawable.img_compress_apn              ,
		    R.drawable.img_uninstall_proxy       
		};
	private static final int [] buttonResIds = {
		    R.string.uninstall_iptables_button_f             ,
		    R.string.uninstall_apn_button                    ,
		    R.string.uninstall_remove_button            
		};
	private SimpleButton[] buttons;
	WelcomeSelectListener layoutListener;
	private LinearLayout[] sections;
	public UninstallFullLayout(Context context,NetLevel mode) {
		super(context);
		// Fixed at three slots, the most any mode uses.
		sections = new LinearLayout[3];
		this.setOrientation(1);
		// A mode that matches none of the six branches, null included, builds nothing and leaves
		// buttons null.
		if(mode == NetLevel.LEVEL_1){
			int [] level = {0,2};
			this.buildSections(context,2,level);
		}else if(mode == NetLevel.LEVEL_2){
			int [] level = {0,1,2};
			this.buildSections(context,3, level);
		}else if(mode == NetLevel.LEVEL_3){
			int [] level = {0,1};
			this.buildSections(context,2, level);
		}else if(mode == NetLevel.LEVEL_4){
			int [] level = {0};
			this.buildSections(context,1, level);
		}else if(mode == NetLevel.LEVEL_5){
			int [] level = {0,2};
			this.buildSections(context,2, level);
		}else if(mode == NetLevel.LEVEL_6){
			int [] level = {0};
			this.buildSections(context,1, level);
		}
	}
	private void buildSections(Context context,int sectionCount,int[] level)
	{
		// Sized from level, so buttons lines up with the sections in display order.
		this.buttons = new SimpleButton[level.length];
		Resources resources = this.getResources();
		float density = resources.getDisplayMetrics().density;
		int margin = ((int)(density * 10));
		int sectionButtonWidth = ((int)(density * 240));
		int buttonHeight = ((int)(density * 40));
		// sectionCount equals level.length in every call above. It must not exceed that length or
		// the three section slots.
		for(int i=0;i<sectionCount;i++){
			this.sections[i] = new LinearLayout(context);
			this.sections[i].setOrientation(1);
			LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(-1, -2);
			this.addView(this.sections[i], sectionParams);
			TextView title = new TextView(context);
			// The number is the display position, not the step index; under LEVEL_1 the step at
			// index 2 is titled 2.
			title.setText(new StringBuilder(String.valueOf(i+1)).append(". ").append(resources.getString(titleResIds[level[i]])).toString());
    		title.setTextColor(Color.WHITE);
    		title.setTextSize(18F);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
			params.setMargins(margin, margin, margin, 0);
			this.sections[i].addView(title, params);
//			标题内容（操作内容）
			TextView content = new TextView(context);
			content.setText(resources.getString(contentResIds[level[i]]));
			content.setTextColor(resources.getColor(R.color.color_text_gray_dark));
			content.setTextSize(14F);
			params = new LinearLayout.LayoutParams(-1, -2);
			params.setMargins(margin, margin, margin, 0);
			this.sections[i].addView(content, params);
			
//			标题截图展示区
			if(i > 0) {
				ImageView contentSizedImage = new ImageView(context);
				contentSizedImage.setImageResource(iconResIds[level[i]-1]);
				params = new LinearLayout.LayoutParams(-2, -2);
				params.setMargins(0, margin, 0, 0);
				params.gravity = 1;//居中显示
				this.sections[i].addView(contentSizedImage, params);
			}
//			按钮展示区
			int buttonId = level[i]+1;
			this.buttons[i] = new SimpleButton(context);
			this.buttons[i].setId(buttonId);
			this.buttons[i].setLabelRes(buttonResIds[level[i]]);
			this.buttons[i].setOnClickListener(new UninstallItemClickListener(this,buttonId));
			params = new LinearLayout.LayoutParams(sectionButtonWidth, buttonHeight);
			params.setMargins(0, margin, 0, margin);
			params.gravity = 1;
			this.sections[i].addView(this.buttons[i], params);
			// Every button after the first starts disabled.
			if(i > 0) {
				this.buttons[i].setEnabledState(false);
			}
		}
		
	}

	public final void setLayoutListener(WelcomeSelectListener layoutListener) {
        this.layoutListener = layoutListener;
    }

	public final SimpleButton[] getButtons() {
        return this.buttons;
    }
}
