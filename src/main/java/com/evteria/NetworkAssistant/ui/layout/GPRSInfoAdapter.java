/*
 * Feeds the rows of a list from the traffic records held by the owning GPRSInfoLayout, one row per
 * record in the same order. getView reuses or builds a GPRSInfoListItem and takes its holder from
 * the view tag. It then fills the title with the record's day, plus two blocks with the mobile and
 * Wi-Fi byte counts scaled to MB or GB.
 */
package com.evteria.NetworkAssistant.ui.layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.item.GPRSInfoHolder;
import com.evteria.NetworkAssistant.ui.control.item.GPRSInfoListItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ThreeValueCounter;

/*
 * 实现ListView的Adapter
 */
final class GPRSInfoAdapter extends BaseAdapter {
	final GPRSInfoLayout layout; 
	/**
	 * The first format parses the record's date value, an eight-digit yyyyMMdd number turned into
	 * text; the second renders month and day without zero padding, followed by the Chinese month
	 * and day characters.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	SimpleDateFormat chineseDateFormat = new SimpleDateFormat("M月d日");
	
	GPRSInfoAdapter(GPRSInfoLayout ll) {
		super();
		layout = ll;
	}
	@Override
	public final int getCount() {
		return layout.trafficRecords.size();
	}
	@Override
	public final Object getItem(int index) {
		return layout.trafficRecords.get(index);
	}
	@Override
	public final long getItemId(int index) {
		// Row ids are just positions, so an id changes when records are inserted or removed before
		// it.
		return index;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 把convertView作为view
		View view = convertView;
		if (view == null) {
			view = new GPRSInfoListItem(layout.context);
		}
		GPRSInfoHolder holder = (GPRSInfoHolder)view.getTag();
		// 日期 3G流量 wifi流量
		ThreeValueCounter vo = (ThreeValueCounter)layout.trafficRecords.get(position);
		
		long dateTime = vo.getThirdValue();
		Date parseDateTime = null;
		// 将long格式的日期parse成date
		try {
			parseDateTime = dateFormat.parse(dateTime + "");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		holder.titleView.setText(chineseDateFormat.format(parseDateTime));

		long mobile = vo.getSecondValue();
		String mobileText = String.format("%.2f", mobile/(1024.0*1024.0));
		String unit;
		// The switch to GB needs strictly more than 1024^3 bytes: 1610612736 bytes shows as
		// 1.50GB, while exactly 1073741824 bytes stays 1024.00MB.
		if (mobile > (1024.0*1024.0*1024.0)) {
			unit = "GB";
			mobileText = String.format("%.2f", mobile/(1024.0*1024.0*1024.0));
		} else {
			unit = "MB";
			mobileText = String.format("%.2f", mobile/(1024.0*1024.0));
		}
		holder.firstBlock.setIconResource(R.drawable.ic_gprsinfo_mobile);
		holder.firstBlock.setTextWithColor(mobileText + unit, R.color.color_text_green);

		long wifi = vo.getFirstValue();
		double wifi_mbk = wifi/(1024.0*1024.0);
		String wifiText = String.format("%.2f", wifi_mbk);
		String wifiUnit = "MB";

		if (wifi > (1024.0*1024.0*1024.0)) {
			wifiText = String.format("%.2f", (wifi/(1024.0*1024.0*1024.0)));
			wifiUnit = "GB";
		} 
		holder.secondBlock.setIconResource(R.drawable.ic_gprsinfo_wifi);
		holder.secondBlock.setTextWithColor(wifiText + wifiUnit, R.color.color_text_gray);
		return view;
	}
}
