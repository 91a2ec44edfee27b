/*
 * Builds a settings page: a label, then a card whose rows come from a string array. The first
 * title becomes a SwitchListItem kept in switches[1]. It is on only when the compression
 * preference is set and a required package is installed. The second title becomes a SimpleListItem
 * showing the stored compression ratio. Clicks go to QuickenSwitchClickListener and
 * QuickenSettingClickListener, each given this layout and the row id, and the public setters
 * change the switch and the ratio text after construction.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;
import com.evteria.NetworkAssistant.ui.control.item.SimpleListItem;
import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem;

import unnamed.ApnInfo;
import unnamed.ApnManager;
import unnamed.PreferenceStore;

/**
 * 闪电设置页面布局
 * 
 */
public class NetQuickenSettingLayout extends LinearLayout
{
	private float density;
	/**
	 * Reassigned three times in the constructor: first for the label, then for the card, then
	 * shared by the rows (full width, 47 dp high).
	 */
	private LayoutParams itemParams;
	/**
	 * Has three slots, but only index 1 is filled, and setSwitchSelected and setCompressEnabled
	 * use only that slot. The array is created while building row 0, so those setters need a
	 * non-empty title array.
	 */
	private SwitchListItem[] switches;
	private Context context;
	ItemClickListener itemClickListener;
	SwitchChangeListener settingListener;
	private PreferenceStore prefs;

	/**
	 * A new item is created on every loop pass, so after construction this points to the one from
	 * the last pass; it appears in the card only for row 1.
	 */
	private SimpleListItem compressItem;

	public NetQuickenSettingLayout(Context context)
	{
		super(context);

		this.context = context;
		
		prefs = PreferenceStore.getInstance();

		setOrientation(LinearLayout.VERTICAL);

		density = getResources().getDisplayMetrics().density;

		String[] textarray = getResources().getStringArray(R.array.netquicken_setting_item_titles);

		TextView _labelTV = new TextViewTTF(context);
		_labelTV.setText(getResources().getString(R.string.net_setting_title));
		_labelTV.setTextSize(16f);
		_labelTV.setTextColor(getResources().getColor(
				R.color.color_text_gray_dark));

		itemParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		itemParams.setMargins((int) (10 * density), (int) (10 * density), 0, 0);

		addView(_labelTV, itemParams);

		LinearLayout _itemLayout = new LinearLayout(context);
		_itemLayout.setBackgroundResource(R.drawable.bg_label);
		_itemLayout.setOrientation(LinearLayout.VERTICAL);

		itemParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		itemParams.setMargins((int) (10 * density), (int) (7 * density),
				(int) (10 * density), 0);

		addView(_itemLayout, itemParams);

		itemParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (47 * density));
		LayoutParams liParams = new LayoutParams(LayoutParams.FILL_PARENT, 2);
		liParams.setMargins((int) (2 * density), 0, (int) (2 * density), 0);
		View line;

		for (int i = 0; i < textarray.length; i++)
		{
			final int index = i + 1;
			compressItem = new SimpleListItem(context);
			compressItem.setId(index);
			if ((i) == 0)
			{
				switches = new SwitchListItem[3];
				switches[i + 1] = new SwitchListItem(context);
				switches[i + 1].setId(index);
				switches[i + 1].setTitle(textarray[i]);
				
				SwitchListItem item = switches[i+1];
				
				Context ctx = this.context;
				// 非高级模式下，根据当前 APN 的代理设置同步压缩服务开关
				if (!PreferenceStore.getInstance().getBoolean("isAdvance", false))
				{
					// Treats the service as on only when the default APN's MMS port is "5466" and
					// its MMS proxy is the loopback address 127.0.0.1. The result is stored as the
					// string "true" or "false".
					ApnInfo apnInfo = new ApnManager(ctx).getDefaultApn();

					boolean isOpen = "5466".equals(apnInfo.getMmsPort())
							&& "127.0.0.1".equals(apnInfo.getMmsProxy());
					PreferenceStore.getInstance().putString("compress_service_onoff", isOpen ? "true"
							: "false");
				}
				
				// The switch shows on only when the preference is true and the proxy package
				// passes isPackageInstalled. A set preference without that package still shows
				// off.
				boolean state = prefs.getBoolean("compress_service_onoff", false) 
				&& isPackageInstalled(this.context, "com.evteria.NetworkAssistant.core.proxy");
				
				item.setSelected(state);

				_itemLayout.addView(switches[i + 1], itemParams);
				switches[i + 1].getSwitchView().setOnClickListener(new QuickenSwitchClickListener(this, index));
			} 
			else if (i == 1)
			{
				compressItem.setTitle(textarray[i]);
				// Falls back to the literal "中压缩" when no ratio has been stored.
				if (prefs.getString("CompressRation") != null)
				{
					compressItem.setValue(prefs.getString("CompressRation"));
				} else
					compressItem.setValue("中压缩");

				if (i == 0)
					compressItem.setBackgroundResource(R.drawable.selector_list_topcorner);
				else if (i == textarray.length - 1)
					compressItem.setBackgroundResource(R.drawable.selector_list_bottomcorner);
				else
					compressItem.setBackgroundResource(R.drawable.selector_list_normal);
				compressItem.setOnClickListener(new QuickenSettingClickListener(this, index));
				_itemLayout.addView(compressItem, itemParams);
			}

			// A separator follows every title but the last. This includes titles past the second,
			// which build no row of their own.
			if (i < textarray.length - 1)
			{
				line = new View(context);
				line.setBackgroundResource(R.drawable.img_line);
				_itemLayout.addView(line, liParams);
			}

		}
	}

	/**
	 * 判断指定包是否已安装且版本号不低于13
	 */
	private static boolean isPackageInstalled(Context context,
			String packageName)
	{

		PackageInfo packageInfo;

		boolean flag = false;

		try
		{

			// GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept. A
			// missing package throws NameNotFoundException, which gives false.
			packageInfo = context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_UNINSTALLED_PACKAGES);

			if (packageInfo != null && packageInfo.versionCode >= 13)
			{

				flag = true;

			}

		} catch (PackageManager.NameNotFoundException e)
		{
			flag = false;
		}

		return flag;

	}
	
	public final void setSwitchSelected(int index, boolean selected)
	{
		// index is ignored; returns early when the switch already has the requested state.
		if (selected == switches[1].isSelected())
			return;

		switches[1].setSelected(selected);
	}

	public final void setItemClickListener(ItemClickListener itemClickListener)
	{
		this.itemClickListener = itemClickListener;
	}

	public final void setSettingListener(SwitchChangeListener settingListener)
	{
		this.settingListener = settingListener;
	}

	public final void setCompressRatio(String string)
	{
		// Changes only the displayed value on compressItem; nothing is written to preferences.
		compressItem.setValue(string);
	}


	public final void setCompressEnabled(int index, boolean enabled)
	{
		// index is ignored; only the switch's toggle view is enabled or disabled, not the whole
		// row.
		switches[1].getSwitchView().setEnabled(enabled);
	}

}
