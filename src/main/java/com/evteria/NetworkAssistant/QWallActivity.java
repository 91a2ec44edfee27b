/*
 * Shows a per-app list where each app can be blocked on mobile and on Wi-Fi, with header rows that
 * switch the wall on and off and block or unblock all apps at once. onCreate writes the block
 * mode, migrates old preferences, builds the whole layout in code with the list between the rule
 * header and the bottom menu, and posts message 9988 to WallHandler while a loading dialog shows.
 * The apps array is the shared state: WallAppAdapter draws from it, checkbox callbacks and the
 * bulk toggles write blocked flags into its entries, and applyRules or clearRules hand their work
 * to handlers behind a progress dialog. Edits are accepted only while BootPrefs reports the wall
 * active.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.FloatSettingListener;
import com.evteria.NetworkAssistant.views.WallRemindView;
import com.evteria.NetworkAssistant.views.WallTitleView;

import unnamed.BootPrefs;
import unnamed.BootPrefs.AppInfo;

public class QWallActivity extends Activity implements CompoundButton.OnCheckedChangeListener,
		ButtonClickListener, FloatSettingListener {
	/**
	 * Backing data for the list; getView indexes it directly, so it must be the same array that
	 * bindAppList hands to the adapter.
	 */
	AppInfo[] apps;
	boolean active;
	private ListView listView;
	private WallAppAdapter adapter;
	private float density;
	ProgressDialog progressDialog = null;
	TMenuBar menuBar;
	WallTitleView statusTitleView;
	WallTitleView ruleTitleView;
	private View.OnClickListener clickListener = new TitleClickListener(this);
	Handler handler = new WallHandler(this);
	private WallRemindView remindView;
	/**
	 * Which of the two texts the remind dialog currently shows; toggleRemindText flips it.
	 */
	private boolean titleToggled;
	/**
	 * Whether the last bulk toggle on each network blocked every app; the next tap on that header
	 * does the opposite.
	 */
	private boolean mobileAllBlocked, wifiAllBlocked;

	/**
	 * Per-row view references kept in the row's tag, so recycled rows are rebound without being
	 * rebuilt.
	 */
	private static class AppRowHolder {
		private CheckBox wifiBox;
		private CheckBox mobileBox;
		private ImageView iconView;
		private TextView labelView;
	}

	class WallAppAdapter extends ArrayAdapter<AppInfo> {
		public WallAppAdapter(Context context, int resource,
				int textViewResourceId, AppInfo[] objects) {
			super(context, resource, textViewResourceId, objects);
		}

		/**
		 * A new row is a RelativeLayout with the Wi-Fi box at the right edge, the mobile box left
		 * of it, the icon at the left and the label between icon and mobile box. Recycled rows
		 * reuse the holder from their tag, and every call then rebinds the state from
		 * apps[position].
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView;
			// This fresh holder is only used when a row is built; for a recycled row it is
			// replaced by the tagged one.
			AppRowHolder holder = new AppRowHolder();
			if (row == null) {
				RelativeLayout bgLayout = new RelativeLayout(
						QWallActivity.this);
				row = bgLayout;
				// Even positions get bg1 and odd ones bg2. The recycled branch reapplies this
				// because a row built for one position can come back at a position of the other
				// parity.
				if (position % 2 == 0) {
					bgLayout.setBackgroundResource(R.drawable.wall_list_bg1);
				} else {
					bgLayout.setBackgroundResource(R.drawable.wall_list_bg2);
				}
				LayoutParams bgLayoutParams = new LayoutParams(
						LayoutParams.FILL_PARENT, (int) (60 * density));

				RelativeLayout layout = new RelativeLayout(QWallActivity.this);
				LayoutParams rightParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rightParams.setMargins(0, 0, (int) (10 * density), 0);
				holder.wifiBox = new CheckBox(QWallActivity.this);
				// These ids let the layout rules name siblings (mobile box LEFT_OF 2, label
				// LEFT_OF 1 and RIGHT_OF 4). onCheckedChanged also switches on 1 for mobile and 2
				// for Wi-Fi, so changing them breaks both the layout and the callbacks.
				holder.wifiBox.setId(2);
				layout.addView(holder.wifiBox, rightParams);
				rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
				rightParams.addRule(RelativeLayout.LEFT_OF, 2);
				rightParams.setMargins(0, 0, (int) (10 * density), 0);
				holder.mobileBox = new CheckBox(QWallActivity.this);
				holder.mobileBox.setId(1);
				layout.addView(holder.mobileBox, rightParams);
				LayoutParams iconParams = new LayoutParams(
						(int) (36 * density), (int) (36 * density));
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParams.setMargins((int) (2 * density), 0, 0, 0);
				holder.iconView = new ImageView(QWallActivity.this);
				holder.iconView.setId(4);
				layout.addView(holder.iconView, iconParams);

				LayoutParams txtParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				txtParams.addRule(RelativeLayout.CENTER_VERTICAL);
				txtParams.addRule(RelativeLayout.LEFT_OF, 1);
				txtParams.addRule(RelativeLayout.RIGHT_OF, 4);
				txtParams.setMargins((int) (2 * density), 0, 0, 0);
				holder.labelView = new TextView(QWallActivity.this);
				holder.labelView.setEllipsize(TextUtils.TruncateAt.END);
				layout.addView(holder.labelView, txtParams);
				bgLayout.addView(layout, bgLayoutParams);
				row.setTag(holder);

				holder.mobileBox.setId(1);
				holder.wifiBox.setId(2);
				// Listeners are set once per built row; they find their app through the box's tag,
				// not through the position.
				holder.mobileBox.setOnCheckedChangeListener(QWallActivity.this);
				holder.wifiBox.setOnCheckedChangeListener(QWallActivity.this);
			} else {
				holder = (AppRowHolder) row.getTag();
				if (position % 2 == 0) {
					row.setBackgroundResource(R.drawable.wall_list_bg1);
				} else {
					row.setBackgroundResource(R.drawable.wall_list_bg2);
				}
			}
			AppInfo app = apps[position];
			// With the wall off the boxes are disabled, the text is grey and the close_ icon
			// variants are used; with it on, rows are enabled, white, and use stop/pass.
			if (!BootPrefs.isWallActive(QWallActivity.this)) {
				holder.mobileBox.setEnabled(false);
				holder.wifiBox.setEnabled(false);
				holder.labelView.setTextColor(0xff666666);
				if (app.mobileBlocked) {
					holder.mobileBox.setButtonDrawable(R.drawable.close_stop);
				} else {
					holder.mobileBox.setButtonDrawable(R.drawable.close_pass);
				}
				if (app.wifiBlocked) {
					holder.wifiBox.setButtonDrawable(R.drawable.close_stop);
				} else {
					holder.wifiBox.setButtonDrawable(R.drawable.close_pass);
				}
			} else {
				holder.mobileBox.setEnabled(true);
				holder.wifiBox.setEnabled(true);
				holder.labelView.setTextColor(0xffffffff);
				if (app.mobileBlocked) {
					holder.mobileBox.setButtonDrawable(R.drawable.stop);
				} else {
					holder.mobileBox.setButtonDrawable(R.drawable.pass);
				}
				if (app.wifiBlocked) {
					holder.wifiBox.setButtonDrawable(R.drawable.stop);
				} else {
					holder.wifiBox.setButtonDrawable(R.drawable.pass);
				}
			}
			holder.labelView.setText(app.toString());
			if (app.getIcon() != null) {
				holder.iconView.setBackgroundDrawable(app.getIcon());
			} else {
				holder.iconView.setBackgroundDrawable(null);
			}
			CheckBox cb = (CheckBox) holder.wifiBox;
			// The tag is set before setChecked because setChecked can fire onCheckedChanged on a
			// recycled box, which writes into whatever app the tag holds; with the new tag it only
			// writes back the same value.
			cb.setTag(app);
			cb.setChecked(app.wifiBlocked);
			cb = (CheckBox) holder.mobileBox;
			cb.setTag(app);
			cb.setChecked(app.mobileBlocked);

			return row;
		}
	}

	/**
	 * Clears the rules in the background while a progress dialog is shown.
	 */
	private void clearRules() {
		// The 100 ms delayed empty message hands the clearing to ClearRulesHandler after this call
		// returns, while the dialog stays in progressDialog.
		progressDialog = ProgressDialog.show(QWallActivity.this,
				getResources().getString(R.string.working), getResources()
						.getString(R.string.deleting_rules), true);
		new ClearRulesHandler(this).sendEmptyMessageDelayed(0, 100);
	}

	/**
	 * Shows a progress dialog and applies (type 1) or saves the rules in the background.
	 */
	final void applyRules(int type) {
		// The state is read once here and passed to the handler, which receives the value from
		// call time rather than from after the 100 ms delay.
		boolean actived = BootPrefs.isWallActive(this);
		// Type 1 shows the applying text; any other value, such as the 2 passed from onKeyDown,
		// shows the saving text.
		if (type == 1) {
			// save the config and apply the rules
			progressDialog = ProgressDialog.show(QWallActivity.this,
					getResources().getString(R.string.working), getResources()
							.getString(R.string.applying_rules), true);
		} else {
			// save the config
			progressDialog = ProgressDialog.show(QWallActivity.this,
					getResources().getString(R.string.working), getResources()
							.getString(R.string.saving_rules), true);
		}
		new ApplyRulesHandler(this, type, actived).sendEmptyMessageDelayed(0,
				100);
	}

	/**
	 * Must run after apps is set; it replaces any earlier adapter with one over the current array.
	 */
	final void bindAppList() {
		adapter = new WallAppAdapter(this, R.layout.listitem, R.id.itemtext,
				apps);
		listView.setAdapter(adapter);
	}

	final void toggleWallMode() {
		// Flips the stored state and persists it, then applies the rules (type 1) when turning on
		// or clears them when turning off.
		boolean active = !BootPrefs.isWallActive(this);
		BootPrefs.setWallState(this, active);
		if (active) {
			applyRules(1);
		} else {
			clearRules();
		}
	}

	private void toggleRemindText() {
		// Alternates between message1 with link t4 and message2 with link t5; the link text is
		// wrapped in <u> so Html.fromHtml renders it underlined.
		if (!titleToggled) {
			titleToggled = true;
			remindView.getTitleView().setText(R.string.wall_dialog_message2);
			remindView
					.getLinkView()
					.setText(
							Html.fromHtml("<u>"
									+ getResources().getString(
											R.string.wall_dialog_button_t5)
									+ "</u>"));
		} else {
			titleToggled = false;
			remindView.getTitleView().setText(R.string.wall_dialog_message1);
			remindView
					.getLinkView()
					.setText(
							Html.fromHtml("<u>"
									+ getResources().getString(
											R.string.wall_dialog_button_t4)
									+ "</u>"));
		}
	}

	@Override
	public void onButtonClick(int what) {
		// Button ids 1 and 2 from the remind view both flip the dialog text; other ids are
		// ignored.
		if (what == 1 || what == 2) {
			toggleRemindText();
		}
	}

	@Override
	public void onItemClick(View v, int what) {
		// Header item 0 switches the wall. When wall_remind is true (also the default when
		// absent), a confirmation dialog comes first, with confirm text chosen by the current
		// state; otherwise the toggle happens at once.
		if (what == 0) {
			boolean flag = PreferenceManager.getDefaultSharedPreferences(this)
					.getBoolean("wall_remind", true);
			if (flag) {
				String confirmText;
				if (!BootPrefs.isWallActive(this)) {
					confirmText = getResources().getString(
							R.string.wall_dialog_button_t1);
				} else {
					confirmText = getResources()
							.getString(R.string.close);
				}
				showRemindDialog(
						getResources().getString(R.string.wall_dialog_title),
						confirmText,
						getResources().getString(
								R.string.wall_dialog_button_t3),
						getResources().getString(
								R.string.wall_dialog_button_t2));
			} else {
				toggleWallMode();
			}
		} else if (what == 1) {
			// 3G 全部开关
			boolean isActive = !BootPrefs.isWallActive(this);
			if (apps != null && isActive == false) {
				// The first tap blocks every app on mobile and shows the all-closed icon; the next
				// unblocks them all. notifyDataSetChanged redraws the rows from the updated flags.
				if (mobileAllBlocked == false) {
					for (int i = 0; i < apps.length; i++) {
						apps[i].mobileBlocked = true;
					}
					adapter.notifyDataSetChanged();
					mobileAllBlocked = true;
					ruleTitleView.set3gCloseIcon(getResources().getDrawable(
							R.drawable.wall_3g_all_close));
				} else {
					for (int i = 0; i < apps.length; i++) {
						apps[i].mobileBlocked = false;
					}
					adapter.notifyDataSetChanged();
					ruleTitleView.set3gCloseIcon(getResources().getDrawable(
							R.drawable.wall_3g_all_open));
					mobileAllBlocked = false;
				}
			}
		} else if (what == 2) {
			// WIFI 全部开关
			boolean isActive = !BootPrefs.isWallActive(this);
			if (apps != null && isActive == false) {
				// Same two-state toggle as for mobile, tracked by wifiAllBlocked and shown by the
				// Wi-Fi header icon.
				if (wifiAllBlocked == false) {
					for (int i = 0; i < apps.length; i++) {
						apps[i].wifiBlocked = true;
					}
					adapter.notifyDataSetChanged();
					wifiAllBlocked = true;
					ruleTitleView.setWifiCloseIcon(getResources().getDrawable(
							R.drawable.wall_wifi_all_close));
				} else {
					for (int i = 0; i < apps.length; i++) {
						apps[i].wifiBlocked = false;
					}
					adapter.notifyDataSetChanged();
					wifiAllBlocked = false;
					ruleTitleView.setWifiCloseIcon(getResources().getDrawable(
							R.drawable.wall_wifi_all_open));
				}
			}
		}
	}

	/**
	 * One-button information dialog; OkClickListener handles the press.
	 */
	public void showInfoDialog(String infoMsg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(infoMsg)
				.setTitle(R.string.wall_tishi_title);
		builder.setPositiveButton(getResources().getString(R.string.dialog_ok),
				new OkClickListener(this));
		builder.show();
	}

	public void showChoiceDialog(String infoMsgString,
			String positiveString, String negativeText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(
				infoMsgString).setTitle(R.string.wall_dialog_title);
		builder.setPositiveButton(positiveString, new ChoicePositiveListener(
				this));
		builder.setNegativeButton(negativeText, new ChoiceNegativeListener(
				this));
		builder.show();
	}

	public void showRemindDialog(String title, String confirmText,
			String ignoreText, String noAgainText) {
		// A new remind view is built on each call and kept in remindView, so toggleRemindText can
		// change its texts while the dialog is open; it starts with message1 and link t4.
		remindView = new WallRemindView(this, 2, 1, getResources().getString(
				R.string.wall_dialog_message1), getResources().getString(
				R.string.wall_dialog_button_t4),
				new RemindActionListener(this));
		remindView.setListener(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(title).setIcon(
				R.drawable.dialog_icon);
		builder.setPositiveButton(confirmText, new RemindPositiveListener(this));
		builder.setNegativeButton(ignoreText, new RemindNegativeListener(this));
		builder.setView(remindView);
		builder.show();
	}

	/**
	 * invoked when the user clicks on the checkbox
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Again a negated local: while the wall is off the change is ignored and the app flags
		// keep their values.
		boolean active = !BootPrefs.isWallActive(this);
		if (active)
			return;
		// A box with no app in its tag is ignored.
		AppInfo app = (AppInfo) buttonView.getTag();
		if (app == null)
			return;
		// The id tells the boxes apart: 1 writes mobileBlocked and 2 writes wifiBlocked, and the
		// icon switches to stop or pass to match.
		switch (buttonView.getId()) {
		case 1:
			// 3g
			if (isChecked) {
				buttonView.setButtonDrawable(R.drawable.stop);
			} else {
				buttonView.setButtonDrawable(R.drawable.pass);
			}
			app.mobileBlocked = isChecked;
			break;
		case 2:
			// wifi
			if (isChecked) {
				buttonView.setButtonDrawable(R.drawable.stop);
			} else {
				buttonView.setButtonDrawable(R.drawable.pass);
			}
			app.wifiBlocked = isChecked;
			break;
		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// setBlacklistMode runs first, so BlockMode is already non-empty when migratePrefs checks
		// it, and only the removal of old keys can apply there.
		setBlacklistMode();
		migratePrefs();

		density = getApplicationContext().getResources().getDisplayMetrics().density;

		RelativeLayout mainLayout = new RelativeLayout(this);
		setContentView(mainLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		BaseTitleView titleLayout = new BaseTitleView(this);
		titleLayout.getTitleView().setText(R.string.wallview_text1);
		titleLayout.setId(1);
		mainLayout.addView(titleLayout, new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		boolean actived = BootPrefs.isWallActive(this);
		LayoutParams params0 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Views are stacked by id: status header below the title (1), rule header below the status
		// header (2), and the list below the rule header (3) and above the bottom menu bar (4).
		params0.addRule(RelativeLayout.BELOW, 1);
		statusTitleView = new WallTitleView(this, 3);
		statusTitleView.setId(2);
		statusTitleView.setListener(this);
		statusTitleView.setChecked(actived);
		mainLayout.addView(statusTitleView, params0);

		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		params1.addRule(RelativeLayout.BELOW, 2);
		ruleTitleView = new WallTitleView(this, 2);
		ruleTitleView.setListener(this);
		ruleTitleView.setId(3);
		mainLayout.addView(ruleTitleView, params1);

		LayoutParams barParams = new LayoutParams(LayoutParams.FILL_PARENT,
				(int) (50 * density));
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuBar = new TMenuBar(this, clickListener);
		menuBar.setId(4);
		menuBar.setButtonSelected(true, 2);
		mainLayout.addView(menuBar, barParams);

		LayoutParams listParams = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		listParams.addRule(RelativeLayout.BELOW, 3);
		listParams.addRule(RelativeLayout.ABOVE, 4);
		listView = new ListView(this);
		mainLayout.addView(listView, listParams);

		BootPrefs.setWallActive(this, true);
		// Posts message 9988 to WallHandler; the loading dialog is shown only if no progress
		// dialog is held yet.
		handler.sendEmptyMessage(9988);
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(QWallActivity.this,
					getResources().getString(R.string.applist_view_loading),
					getResources().getString(R.string.applist_view_loading_msg));
		}
	}

	@Override
	protected void onDestroy() {
		// Drops the icons held by both headers and resets the active flag and dialog reference
		// before the activity goes.
		statusTitleView.clearRemindIcons();
		ruleTitleView.clearListIcons();
		active = false;
		progressDialog = null;
		super.onDestroy();
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the wall is active saves the rules (type 2), opens Main, finishes and
		// consumes the key; otherwise default handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean active = BootPrefs.isWallActive(this);
			if (active) {
				applyRules(2);
				startActivity(new Intent(this, Main.class));
				finish();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Animation resource 0 means no window animation for this activity.
		getWindow().setWindowAnimations(0);
		// Each onStart opens an analytics session that onStop closes.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_firewall");
	}

	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Always sets the block mode to blacklist.
	 */
	private void setBlacklistMode() {
		// Mode 0 is Context.MODE_PRIVATE; blacklist is written on every creation, overwriting any
		// stored mode.
		SharedPreferences prefs = getSharedPreferences("DroidWallPrefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("BlockMode", "blacklist");
		edit.commit();
	}

	/**
	 * remove the obsolete preferences, and set defaults.
	 */
	private void migratePrefs() {
		SharedPreferences prefs = getSharedPreferences("DroidWallPrefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		boolean commit = false;
		// An absent or empty BlockMode gets whitelist, and the obsolete AllowedUids and Interfaces
		// keys are removed; commit runs only when something changed.
		if (prefs.getString("BlockMode", "").length() == 0) {
			edit.putString("BlockMode", "whitelist");
			commit = true;
		}
		if (prefs.contains("AllowedUids")) {
			edit.remove("AllowedUids");
			commit = true;
		}
		if (prefs.contains("Interfaces")) {
			edit.remove("Interfaces");
			commit = true;
		}
		if (commit) {
			edit.commit();
		}
	}
}
