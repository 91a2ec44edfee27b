/*
 * Builds the traffic settings screen as four titled cards stacked vertically: data plan rows,
 * notice switches, sharing options and a single feedback row. The constructor reads each row's
 * initial value or on/off state once, from PreferenceStore and, for used traffic, from the traffic
 * monitor's ConsumePlan. Each row gets a numeric id: 1 upward in the first card, 11 upward in the
 * notice card, then 21 to 23 and 100. Each row also gets a click listener object built with this
 * layout. Later changes go through the public methods, which find rows by id in items or
 * switchItems and find dividers by their fixed position in dividers.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.core.traffic.ConsumePlan;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferenceStore;

public class GPRSSettingLayout extends LinearLayout 
{

	SwitchChangeListener valueChangeListener;
	private float density;
    ItemClickListener layoutListener;
    /**
     * switchItems gets every SwitchListItem: id 4, the notice switches and id 23. items gets the
     * first-card plain rows and row id 12. Rows 21, 22 and 100 are in neither list.
     */
    private List switchItems = new ArrayList();
    /**
     * Only some dividers are recorded: every divider of the first card, then the two in the notice
     * card after rows i == 3 and i == 4. Later methods reach them by fixed index.
     */
    private List dividers = new ArrayList();
    private List items = new ArrayList();
    private LinearLayout.LayoutParams itemParams;
    /**
     * Reassigned for each plain row built; when the constructor ends it refers to the id 100
     * feedback row, and setFeedbackEnabled relies on that.
     */
    private SimpleListItem currentItem;

    public GPRSSettingLayout(Context context) {
        super(context);

        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        density = getResources().getDisplayMetrics().density;
        setOrientation(LinearLayout.VERTICAL);

        String[] aryTitle = getResources().getStringArray(R.array.gprs_setting_item_titles);
        String[] aryTitle3 = getResources().getStringArray(R.array.notice_setting_item_titles);
        // Fallback values for the first card, indexed by the same i as aryTitle.
        String[] defaultValues = {"\u672A\u8BBE\u7F6E", "\u672A\u8BBE\u7F6E", "1", "", "", ""};

        TextViewTTF textViewTTF = new TextViewTTF(context);
        textViewTTF.setText(getResources().getString(R.string.gprs_setting));
        textViewTTF.setTextSize(16F);
        textViewTTF.setTextColor(getResources().getColor(R.color.color_text_gray_dark));

        itemParams = new LinearLayout.LayoutParams(-2, -2);

        // The left margin is 10 dp plus 2 raw px, e.g. 22 px at density 2, with a 10 dp top
        // margin.
        itemParams.setMargins((int)((density * 10F) + 2), (int)(10 * density), 0, 0);

        addView(textViewTTF, itemParams);

        LinearLayout linearLayoutBackground = new LinearLayout(context);
        linearLayoutBackground.setBackgroundResource(R.drawable.bg_label);
        linearLayoutBackground.setOrientation(LinearLayout.VERTICAL);

        itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.setMargins((int)(10 * density), (int)(7 * density), (int)(10 * density), 0);

        addView(linearLayoutBackground, itemParams);

        TextViewTTF textView2 = new TextViewTTF(context);
        textView2.setText(getResources().getString(R.string.notice_setting));
        textView2.setTextSize(16F);
        textView2.setTextColor(getResources().getColor(R.color.color_text_gray_dark));

        itemParams = new LinearLayout.LayoutParams(-2, -2);
        itemParams.setMargins((int)((density * 10F) + 2), (int)(10 * density), 0, 0);
        addView(textView2, itemParams);

        LinearLayout layout2 = new LinearLayout(context);
        layout2.setBackgroundResource(R.drawable.bg_label);
        layout2.setOrientation(LinearLayout.VERTICAL);

        itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.setMargins((int)(10 * density), (int)(7 * density), (int)(10 * density), (int)(7 * density));
        addView(layout2, itemParams);

        // Every row shares this 47 dp height, e.g. 94 px at density 2, until itemParams is
        // reassigned for the later cards.
        int height = (int)(47 * density);
        int width = -1;
        itemParams = new LinearLayout.LayoutParams(width, height);
        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(-1, 2);
        viewParams.setMargins((int)(2 * density), 0, (int)(2 * density), 0);

        // First card: index 3 (id 4) is built as a switch and every other index as a plain row.
        for (int i = 0; i < aryTitle.length; i++) {
            int itemId = i + 1;
            if (i != 3) {
                currentItem = new SimpleListItem(context);
                currentItem.setId(itemId);

                currentItem.setTitle(aryTitle[i]);
                linearLayoutBackground.addView(currentItem, itemParams);
                
                if (i == 1) {
                	ConsumePlan currentPlan = WaliApplication.getInstance().getTrafficMonitor().getConsumePlan();
                	// Bytes used in the plan period, rx plus tx, divided by 1048576 to get MB,
                	// e.g. 5242880 bytes shows 5.00MB. A negative sum falls back to
                	// defaultValues[1].
                	float trafficSize = (float)(currentPlan.getPeriodRxBytes() + currentPlan.getPeriodTxBytes())/1048576F;
                	if (trafficSize < 0.0f)
                		currentItem.setValue(defaultValues[i]);
                	else
                		currentItem.setValue(String.format("%.2fMB", trafficSize));
                } else if (i == 0) {
                	// The plan is stored as a byte count string, and null or "0" means no plan.
                	// Any other value must parse as a float; e.g. "104857600" shows 100.00MB.
                	String limitation = PreferenceStore.getInstance().getString("month_mobile_plan");
                	if (limitation == null || "0".equals(limitation)) {
                        currentItem.setValue(defaultValues[i]);
                	} else {
                        currentItem.setValue(String.format("%.2fMB", Float.valueOf(Float.valueOf(limitation).floatValue() / 1048576F)));
	                }
                } else if (i == 2) {
                    String s1 = preferenceStore.getString("blance_day");
                    if (s1 == null)
                        currentItem.setValue("1");
                    else
                        currentItem.setValue(s1);
                } else if (i == 3) {
                    currentItem.setValue(defaultValues[i]);
                } else if (i == 4) {
                    // Row id 5 is gone when auto_asyn_onoff is missing or "false", while the id 4
                    // switch is on only when it is exactly "true". The divider after row id 5
                    // keeps its default visibility here.
                    String s2 = preferenceStore.getString("auto_asyn_onoff");
                    if (s2 == null || "false".equals(s2))
                       currentItem.setVisibility(View.GONE);
                }
                // The first and last indexes get rounded backgrounds; the switch row at index 3
                // goes through the other branch and gets none of these.
                if (i == 0)
                    currentItem.setBackgroundResource(R.drawable.selector_list_topcorner);
                else if (i == (aryTitle.length - 1))
                    currentItem.setBackgroundResource(R.drawable.selector_list_bottomcorner);
                else
                    currentItem.setBackgroundResource(R.drawable.selector_list_normal);

                // The listener receives this layout and the row id, the same id that the lookup
                // methods below match on.
                currentItem.setOnClickListener(new GPRSSettingItemClickListener(this, itemId));
                items.add(currentItem);
            } else {
                SwitchListItem switchListItem = new SwitchListItem(context);
                switchListItem.setId(itemId);
                switchListItem.setTitle(aryTitle[i]);
                linearLayoutBackground.addView(switchListItem, itemParams);
                switchListItem.getSwitchView().setOnClickListener(new GPRSSettingSwitchClickListener(this, itemId));
                // The switch is on only when the stored string is exactly "true"; a missing value
                // leaves it off.
                if ("true".equals(preferenceStore.getString("auto_asyn_onoff")))
                    switchListItem.setSelected(true);
                else
                    switchListItem.setSelected(false);

                switchItems.add(switchListItem);
            }
            // Each first-card row except the last is followed by a recorded divider at index i.
            // With six titles this fills indices 0 to 4, and index 4 is the divider after row id
            // 5.
            if (i < aryTitle.length - 1) {
                View lineView1 = new View(context);
                lineView1.setBackgroundResource(R.drawable.img_line);
                linearLayoutBackground.addView(lineView1, viewParams);
                dividers.add(lineView1);
            }
        }

        // notice items use ids starting at 11
        for (int i = 0; i < aryTitle3.length; i++) {
            int itemId = i + 11;
            // Notice card: index 1 (id 12) is the warning-limit row and every other index is a
            // switch.
            if (i != 1) {
                SwitchListItem switchListItem = new SwitchListItem(context);
                switchListItem.setId(itemId);
                switchListItem.setTitle(aryTitle3[i]);
                layout2.addView(switchListItem, itemParams);
                switchListItem.getSwitchView().setOnClickListener(new GPRSSettingSwitchToggleListener(this, itemId));
                String value;
                if (itemId == 11) {
                    // Notifications (id 11), traffic report (id 13) and float window (id 14) are
                    // on when never stored; only a stored string other than "true" turns them off.
                    value = preferenceStore.getString("notifaction_onoff");
                    if (value == null || "true".equals(value))
                        switchListItem.setSelected(true);
                    else
                        switchListItem.setSelected(false);
                } else if (itemId == 13) {
                    value = preferenceStore.getString("mobile_traffic_report_onoff");
                    if ("true".equals(value) || value == null) {
                        switchListItem.setSelected(true);
                    } else {
                        switchListItem.setSelected(false);
                    }
                } else if (itemId == 14) {
                    value = preferenceStore.getString("mobile_traffic_float_window");
                    if (value == null || "true".equals(value))
                        switchListItem.setSelected(true);
                    else
                        switchListItem.setSelected(false);
                } else if (itemId == 15) {
                    // Float lock (id 15) defaults off and float hide (id 16) defaults on. Both
                    // rows show only while the boolean mobile_traffic_float_window is true or
                    // absent.
                    switchListItem.setSelected(preferenceStore.getBoolean("float_lock_switch", false));
                    if (preferenceStore.getBoolean("mobile_traffic_float_window", true))
                        switchListItem.setVisibility(View.VISIBLE);
                    else
                        switchListItem.setVisibility(View.GONE);
                } else if (itemId == 16) {
                    switchListItem.setSelected(preferenceStore.getBoolean("float_hide_switch", true));
                    if (preferenceStore.getBoolean("mobile_traffic_float_window", true))
                        switchListItem.setVisibility(View.VISIBLE);
                    else
                        switchListItem.setVisibility(View.GONE);
                }
                switchItems.add(switchListItem);
            } else {
                currentItem = new SimpleListItem(context);
                currentItem.setId(i + 11);
                currentItem.setTitle(aryTitle3[i]);
                String limitation = preferenceStore.getString("month_mobile_plan");
                String warningLimit = preferenceStore.getString("mobile_warning_limit");
                // month_mobile_plan must be an integer string here, since Long.parseLong throws
                // NumberFormatException otherwise. With no plan the row shows the same text as
                // defaultValues[0]. With a plan it shows the stored warning percentage, or 90%
                // when none is stored, e.g. "80" shows 80%.
                if (limitation == null || Long.parseLong(limitation.trim()) == 0L)
                    currentItem.setValue("\u672A\u8BBE\u7F6E");
                else if (warningLimit == null)
                    currentItem.setValue("90%");
                else
                    currentItem.setValue((new StringBuilder(String.valueOf(warningLimit))).append("%").toString());
                currentItem.setBackgroundResource(R.drawable.selector_list_normal);
                layout2.addView(currentItem, itemParams);

                currentItem.setOnClickListener(new GPRSSettingOptionClickListener(this, itemId));
                items.add(currentItem);
            }
            // A divider follows each notice row except the last. The recorded ones after indexes 3
            // and 4 land at dividers 5 and 6 when the first card has six titles, and they sit
            // above rows id 15 and id 16.
            if (i < aryTitle3.length - 1) {
                View lineView3 = new View(context);
                lineView3.setBackgroundResource(R.drawable.img_line);
                layout2.addView(lineView3, viewParams);
                // dividers of the float window options follow that option's visibility
                if (i == 3 || i == 4) {
                    if (preferenceStore.getBoolean("mobile_traffic_float_window", true))
                        lineView3.setVisibility(View.VISIBLE);
                    else
                        lineView3.setVisibility(View.GONE);
                    dividers.add(lineView3);
                }
                // At i == 5, currentItem is still the id 12 row built earlier in this loop, so
                // this divider is dropped whenever that row is gone.
                if (i == 5 && currentItem.getVisibility() == View.GONE)
                    lineView3.setVisibility(View.GONE);
            }
        }

        // Third card: share (id 21) and follow (id 22) rows plus a binding switch (id 23). The two
        // plain rows are never added to items, so the id lookups never reach them.
        textView2 = new TextViewTTF(context);
        textView2.setText(getResources().getString(R.string.advance_setting_weibo_title));
        textView2.setTextSize(16F);
        textView2.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        itemParams = new LinearLayout.LayoutParams(-2, -2);
        itemParams.setMargins((int)((density * 10F) + 2), (int)(10 * density), 0, 0);
        addView(textView2, itemParams);
        layout2 = new LinearLayout(context);
        layout2.setBackgroundResource(R.drawable.bg_label);
        layout2.setOrientation(LinearLayout.VERTICAL);

        itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.setMargins((int)(10 * density), (int)(7 * density), (int)(10 * density), 0);
        addView(layout2, itemParams);
        currentItem = new SimpleListItem(context);
        currentItem.setId(21);
        currentItem.setTitle(getResources().getString(R.string.advance_setting_weibo_share));
        
        // All three rows in this card share one 47 dp params object.
        itemParams = new LinearLayout.LayoutParams(-1, (int)(47 * density));
        layout2.addView(currentItem, itemParams);
        currentItem.setBackgroundResource(R.drawable.selector_list_topcorner);
        currentItem.setOnClickListener(new GPRSSettingClickListener21(this));
        View lineView3 = new View(context);
        lineView3.setBackgroundResource(R.drawable.img_line);
        layout2.addView(lineView3, viewParams);
        currentItem = new SimpleListItem(context);
        currentItem.setId(22);
        currentItem.setTitle(getResources().getString(R.string.advance_setting_weibo_focus));
        layout2.addView(currentItem, itemParams);
        currentItem.setBackgroundResource(R.drawable.selector_list_normal);
        currentItem.setOnClickListener(new GPRSSettingClickListener22(this));
        View lineView4 = new View(context);
        lineView4.setBackgroundResource(R.drawable.img_line);
        layout2.addView(lineView4, viewParams);
        SwitchListItem switchListItem = new SwitchListItem(context);
        switchListItem.setId(23);
        switchListItem.setTitle(getResources().getString(R.string.advance_setting_weibo_binding));
        layout2.addView(switchListItem, itemParams);
        switchListItem.getSwitchView().setOnClickListener(new GPRSSettingSwitchListener23(this));
        // The binding switch defaults to off.
        if (preferenceStore.getBoolean("weibo_bingding_switch", false))
            switchListItem.setSelected(true);
        else
            switchListItem.setSelected(false);
        switchItems.add(switchListItem);
        
        textView2 = new TextViewTTF(context);
        textView2.setText(getResources().getString(R.string.net_setting_title6));
        textView2.setTextSize(16F);
        textView2.setTextColor(getResources().getColor(R.color.color_text_gray_dark));
        itemParams = new LinearLayout.LayoutParams(-2, -2);
        itemParams.setMargins((int)((density * 10F) + 2), (int)(10 * density), 0, 0);
        addView(textView2, itemParams);
        layout2 = new LinearLayout(context);
        layout2.setBackgroundResource(R.drawable.bg_label);
        layout2.setOrientation(LinearLayout.VERTICAL);

        itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.setMargins((int)(10 * density), (int)(7 * density), (int)(10 * density), (int)(10 * density));
        addView(layout2, itemParams);
        currentItem = new SimpleListItem(context);
        currentItem.setId(100);
        currentItem.setTitle(getResources().getString(R.string.gprs_setting_feedfack));
        
        // itemParams still holds the card's own params at this point, so the feedback row is full
        // width, wraps its content height and takes 10/7/10/10 dp margins instead of the 47 dp row
        // height. It gets no corner background and is not placed in items.
        layout2.addView(currentItem, itemParams);
        currentItem.setOnClickListener(new GPRSSettingClickListener100(this));
    }

    /**
     * Returns the live list, not a copy, so changes a caller makes affect every id lookup in this
     * class.
     */
    public final List getItems() {
        return items;
    }

    /**
     * Only i2 is read. It is applied as a View visibility value to row id 5 and to dividers index
     * 4, which is the divider after that row when the first card has six titles.
     */
    public final void updateItemVisibility(int i1, int i2) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SimpleListItem simpleListItem = (SimpleListItem) iterator.next();
            if (simpleListItem.getId() == 5) {
                simpleListItem.setVisibility(i2);
                ((View) dividers.get(4)).setVisibility(i2);
            }
        }
    }

    /**
     * Only s1 is read, and it becomes row id 12's value as given, without the placeholder or %
     * handling the constructor applies.
     */
    public final void setItemSubtitle(int i1, String s1) {
        for (Iterator iterator = items.iterator(); iterator.hasNext();) {
            SimpleListItem simpleListItem = (SimpleListItem) iterator.next();
            if (simpleListItem.getId() == 12) {
            	simpleListItem.setValue(s1);
            }
        }
    }

    /**
     * Sets the selected state of every switch with this id; an id with no switch, such as a plain
     * row's id, changes nothing.
     */
    public final void setSwitchChecked(int id, boolean b) {
        for (Iterator iterator = switchItems.iterator(); iterator.hasNext();) {
            SwitchListItem switchListItem = (SwitchListItem) iterator.next();
            if (switchListItem.getId() == id)
                switchListItem.setSelected(b);
        }
    }

    public final void setLayoutListener(ItemClickListener listener) {
        this.layoutListener = listener;
    }

    public final void setValueChangeListener(SwitchChangeListener listener) {
        this.valueChangeListener = listener;
    }

	/**
	 * Enables the warning row, id 12, which only applies while a monthly plan is set.
	 */
	public final void setPlanEnabled(boolean enabled) {
		for (Iterator iterator = items.iterator(); iterator.hasNext();) {
			SimpleListItem simpleListItem = (SimpleListItem) iterator.next();
			if (simpleListItem.getId() == 12)
				simpleListItem.setEnabled(enabled);
		}
	}

	/**
	 * After construction currentItem is the id 100 feedback row, so this enables or disables that
	 * row with the flag as passed.
	 */
	public final void setFeedbackEnabled(boolean isEmpty) {
		currentItem.setEnabled(isEmpty);
	}

	/**
	 * Shows rows id 15 and id 16 together with dividers 5 and 6, the ones above them in the notice
	 * card.
	 */
	public final void showFloatWindowOptions() {
		for (Iterator iterator = switchItems.iterator(); iterator.hasNext(); ) {
            SwitchListItem switchListItem = (SwitchListItem)iterator.next();
            if (switchListItem.getId() == 15) {
            	 switchListItem.setVisibility(View.VISIBLE);
                 ((View) dividers.get(5)).setVisibility(View.VISIBLE);
            }
            else if (switchListItem.getId() == 16) {
            	switchListItem.setVisibility(View.VISIBLE);
            	((View) dividers.get(6)).setVisibility(View.VISIBLE);
            }
		}
	}

	/**
	 * Mirrors showFloatWindowOptions with GONE, so the hidden rows and their dividers also give up
	 * their space.
	 */
	public final void hideFloatWindowOptions() {
	
		for (Iterator iterator = switchItems.iterator(); iterator.hasNext(); ) {
            SwitchListItem switchListItem = (SwitchListItem)iterator.next();
            if (switchListItem.getId() == 15) {
            	 switchListItem.setVisibility(View.GONE);
                 ((View) dividers.get(5)).setVisibility(View.GONE);
            }
            else if (switchListItem.getId() == 16) {
            	switchListItem.setVisibility(View.GONE);
            	((View) dividers.get(6)).setVisibility(View.GONE);
            }
		}

	}
}
