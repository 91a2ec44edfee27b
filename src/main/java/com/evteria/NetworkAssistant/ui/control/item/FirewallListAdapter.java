/*
 * Array adapter that turns AppInfo2 entries into firewall list rows, one per app, plus a trailing
 * traffic summary row while the compressSuccess preference holds a value. Each app row shows an
 * icon, the first package name, byte counts and mobile and wifi toggles whose images depend on
 * AppManager.isEnabled. The row click and checked listeners come from the setters and are attached
 * in getView. Each CheckBox is tagged with its AppInfo2 so the shared checked listener can reach
 * the app. Views are recycled through FirewallViewHolder tags.
 */
package com.evteria.NetworkAssistant.ui.control.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evteria.NetworkAssistant.R;

import unnamed.PreferenceStore;
import unnamed.AppInfo2;
import unnamed.AppManager;
import unnamed.NetStatsUtil;

public final class FirewallListAdapter extends ArrayAdapter {
	/**
	 * Apps in display order; position i binds items[i], and the position equal to the array length
	 * is the summary row.
	 */
	AppInfo2[] items;
	private FirewallViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * getView attaches whatever these hold at that moment, so set them before the list is shown;
	 * the row click listener is attached only when a row is created, while the checked listener is
	 * attached again on every bind.
	 */
	View.OnClickListener onClickListener;
	CompoundButton.OnCheckedChangeListener onCheckedListener;
	Context context;

	/**
	 * ArrayAdapter gets the firewall row layout and the same array; the adapter keeps its own
	 * reference for binding.
	 */
	public FirewallListAdapter(Context paramContext, int paramInt1, int paramInt2, AppInfo2[] paramArrayOfAppInfo2) {
		super(paramContext, R.layout.listitem_firewall, 0,
				paramArrayOfAppInfo2);
		this.inflater = LayoutInflater.from(paramContext);
		this.items = paramArrayOfAppInfo2;
		this.context = paramContext;
	}

	// One extra row for the proxy summary once compression has succeeded
	public final int getCount() {
		// A null array gives zero rows, so getView is never asked for one.
		if (this.items == null)
			return 0;
		// Example: 5 apps with compressSuccess stored give 6 rows, the last one, at position 5,
		// being the summary.
		if (PreferenceStore.getInstance().getString("compressSuccess") != null)
			return this.items.length + 1;
		return this.items.length;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// A non-empty array gives app rows and then the optional summary row.
		if (this.items.length > 0) {
			if (paramInt < this.items.length) {
				// Inflated without a parent; the holder goes into the tag and the row click
				// listener is attached here, at creation only.
				if (paramView == null) {
					paramView = this.inflater.inflate(R.layout.listitem_firewall,
							null);
					this.holder = new FirewallViewHolder();
					this.holder.appName = ((TextView) paramView
							.findViewById(R.id.appname));
					this.holder.txRxView = ((TextView) paramView
							.findViewById(R.id.apptxrx));
					this.holder.iconView = ((ImageView) paramView
							.findViewById(R.id.icon));
					this.holder.gprsCheck = ((android.widget.CheckBox) paramView
							.findViewById(R.id.imagegprs));
					this.holder.wifiCheck = ((android.widget.CheckBox) paramView
							.findViewById(R.id.imagewifi));
					this.holder.blacklistIcon = ((ImageView) paramView
							.findViewById(R.id.blacklisticon));
					paramView.setTag(this.holder);
					paramView.setOnClickListener(this.onClickListener);
				} else {
					this.holder = ((FirewallViewHolder) paramView.getTag());
					// A recycled summary row has no holder
					if (this.holder == null) {
						paramView = this.inflater.inflate(R.layout.listitem_firewall,
								null);
						this.holder = new FirewallViewHolder();
						this.holder.appName = ((TextView) paramView
								.findViewById(R.id.appname));
						this.holder.txRxView = ((TextView) paramView
								.findViewById(R.id.apptxrx));
						this.holder.iconView = ((ImageView) paramView
								.findViewById(R.id.icon));
						this.holder.gprsCheck = ((android.widget.CheckBox) paramView
								.findViewById(R.id.imagegprs));
						this.holder.wifiCheck = ((android.widget.CheckBox) paramView
								.findViewById(R.id.imagewifi));
						this.holder.blacklistIcon = ((ImageView) paramView
								.findViewById(R.id.blacklisticon));
						paramView.setTag(this.holder);
						paramView.setOnClickListener(this.onClickListener);
					}
				}
				AppInfo2 localAppInfo2 = this.items[paramInt];
				this.holder.iconView.setImageDrawable(localAppInfo2.icon);
				// Only the first entry of packageNames is shown as the name.
				this.holder.appName.setText(localAppInfo2.packageNames[0]);
				TextView localTextView = this.holder.txRxView;
				// Both traffic figures are formatted by NetStatsUtil.formatBytes with both flags
				// true.
				StringBuilder localStringBuilder = new StringBuilder("上传:")
						.append(NetStatsUtil.formatBytes(localAppInfo2.receivedBytes, true, true))
						.append(" 下载:").append(NetStatsUtil.formatBytes(localAppInfo2.sentBytes, true, true));
				localTextView.setText(localStringBuilder.toString());
				// The holder keeps the app's packageName and versionName in these fields, so code
				// that reads the row tag can get them.
				this.holder.uploadSpeed = localAppInfo2.packageName;
				this.holder.downloadSpeed = localAppInfo2.versionName;
				// The blacklist icon is shown only for apps whose mobileDataFree flag is set.
				if (localAppInfo2.mobileDataFree)
					this.holder.blacklistIcon.setVisibility(View.VISIBLE);
				else
					this.holder.blacklistIcon.setVisibility(View.GONE);
				// AppManager.isEnabled chooses the selected or the normal drawable set; in either,
				// a false allowed flag shows the mcheck image and a true one shows mstop. Example:
				// enabled, allowedOnMobile false and allowedOnWifi true give img_mcheck_selected
				// and img_mstop_selected.
				if (AppManager.isEnabled(this.context)) {
					if (!localAppInfo2.allowedOnMobile)
						this.holder.gprsCheck
								.setButtonDrawable(R.drawable.img_mcheck_selected);
					else
						this.holder.gprsCheck
								.setButtonDrawable(R.drawable.img_mstop_selected);
					if (!localAppInfo2.allowedOnWifi)
						this.holder.wifiCheck
								.setButtonDrawable(R.drawable.img_mcheck_selected);
					else
						this.holder.wifiCheck
								.setButtonDrawable(R.drawable.img_mstop_selected);
				} else {
					if (!localAppInfo2.allowedOnMobile)
						this.holder.gprsCheck
								.setButtonDrawable(R.drawable.img_mcheck_normal);
					else
						this.holder.gprsCheck
								.setButtonDrawable(R.drawable.img_mstop_normal);
					if (!localAppInfo2.allowedOnWifi)
						this.holder.wifiCheck
								.setButtonDrawable(R.drawable.img_mcheck_normal);
					else
						this.holder.wifiCheck
								.setButtonDrawable(R.drawable.img_mstop_normal);
				}
				// Detach listeners so setting the state does not fire them
				this.holder.wifiCheck.setOnCheckedChangeListener(null);
				this.holder.gprsCheck.setOnCheckedChangeListener(null);
				this.holder.wifiCheck.setChecked(localAppInfo2.allowedOnWifi);
				this.holder.gprsCheck.setChecked(localAppInfo2.allowedOnMobile);
				// Attached again after setChecked, so later taps by the user still reach the
				// shared listener.
				this.holder.wifiCheck
						.setOnCheckedChangeListener(this.onCheckedListener);
				this.holder.gprsCheck
						.setOnCheckedChangeListener(this.onCheckedListener);
				// The checked listener receives only the button, so this tag lets it find the app
				// the toggled box belongs to.
				this.holder.gprsCheck.setTag(localAppInfo2);
				this.holder.wifiCheck.setTag(localAppInfo2);
			} else if (PreferenceStore.getInstance().getString("compressSuccess") != null) {
				// Without FirewallLIstView.tag the summary keeps the layout's own text; otherwise
				// the text ends with the first two comma-separated parts of
				// JiaSuTop.formatTraffic's result joined together.
				if (FirewallLIstView.tag == null) {
					paramView = this.inflater.inflate(R.layout.last_firewall_item,
							null);
					paramView.findViewById(R.id.last_firewall_item_layout2)
							.setOnClickListener(this.onClickListener);
				} else {
					paramView = this.inflater.inflate(R.layout.last_firewall_item, null);
					paramView.findViewById(
							R.id.last_firewall_item_layout2).setOnClickListener(this.onClickListener);
					((TextView) paramView.findViewById(R.id.lastitemcontenttv)).setText(new StringBuilder(
							"经过代理中转流量共计:").append(JiaSuTop.formatTraffic(FirewallLIstView.tag).split(",")[0])
							.append(JiaSuTop.formatTraffic(FirewallLIstView.tag).split(",")[1]).toString());
				}
			}
		} else if (paramView == null) {
			// Empty array: a blank app row is built or reused, but nothing is bound to it. With
			// zero apps and compressSuccess stored, getCount returns 1 and position 0 lands here
			// rather than on the summary row.
			paramView = this.inflater.inflate(R.layout.listitem_firewall,
					null);
			this.holder = new FirewallViewHolder();
			this.holder.appName = ((TextView) paramView
					.findViewById(R.id.appname));
			this.holder.txRxView = ((TextView) paramView
					.findViewById(R.id.apptxrx));
			this.holder.iconView = ((ImageView) paramView
					.findViewById(R.id.icon));
			this.holder.gprsCheck = ((android.widget.CheckBox) paramView
					.findViewById(R.id.imagegprs));
			this.holder.wifiCheck = ((android.widget.CheckBox) paramView
					.findViewById(R.id.imagewifi));
			this.holder.blacklistIcon = ((ImageView) paramView
					.findViewById(R.id.blacklisticon));
			paramView.setTag(this.holder);
			paramView.setOnClickListener(this.onClickListener);
		} else {
			this.holder = ((FirewallViewHolder) paramView.getTag());
		}
		return paramView;

	}

	/**
	 * Takes effect for rows bound after this call.
	 */
	public final void setItemCheckedListener(CompoundButton.OnCheckedChangeListener paramOnCheckedChangeListener) {
		this.onCheckedListener = paramOnCheckedChangeListener;
	}

	public final void setItemClickListener(View.OnClickListener paramOnClickListener) {
		this.onClickListener = paramOnClickListener;
	}
}
