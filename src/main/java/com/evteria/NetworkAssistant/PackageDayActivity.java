/*
 * Shows a list of per-day traffic totals read from the traffic content provider, with a
 * clear-button row at its end, a two-tab header and a bottom menu bar. onCreate builds the whole
 * view tree in code, shows a progress dialog and then sends code 123322 to the handler. loadData
 * fills the parallel lists trafficList and dateList, which DayAdapter reads by a shared, reversed
 * index. Button events from the tabs and the clear row all arrive in onButtonClick, which switches
 * to PackageAppActivity, opens a confirm dialog or sends code 123321 to the handler.
 */
package com.evteria.NetworkAssistant;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.core.provider.TrafficProvider;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.MenuButtonBar;
import com.evteria.NetworkAssistant.views.TabButtonView;

import java.util.ArrayList;
import java.util.List;

public class PackageDayActivity extends Activity implements AdapterView.OnItemClickListener, ButtonClickListener {
	ProgressDialog progressDialog;
	/**
	 * The entry at index i of trafficList is the formatted total for the date at index i of
	 * dateList; loadData appends to both together, so they keep the same length.
	 */
	List<String> trafficList = new ArrayList<String>(), dateList = new ArrayList<String>();
	ListView listView;
	DayAdapter adapter;
	boolean dataLoaded;
	TMenuBar menuBar;
	TextView emptyText;
	/**
	 * Screen density scale, set in onCreate and used to turn dp values into pixels. For example,
	 * 25 dp at density 1.5 gives (int) 37.5, a 37 px margin.
	 */
	private float density;
	private View.OnClickListener clickListener = new MenuClickListener(this);
	
	/**
	 * Built at field initialisation, so it exists before onCreate sends it code 123322;
	 * onButtonClick sends it code 123321.
	 */
	Handler handler = new PackageDayHandler(this);
	
	/**
	 * Queries every row of dayPackageAllUri and, for each row whose total does not display as
	 * zero, appends the formatted total and its date string. It appends to the existing lists
	 * without clearing them first.
	 */
	final void loadData() {
		Cursor cursor = null;
		try {
			cursor = this.getContentResolver().query(TrafficProvider.dayPackageAllUri, null, null, null, null);
			String dateStr, trafficStr;
			long allNet;
			while(cursor != null && cursor.moveToNext()) {
				allNet = cursor.getLong(cursor.getColumnIndex("allnet"));
				// Totals strictly above 1 MiB show in MB and all others in KB. For example,
				// 3145728 bytes gives 3.00MB, while exactly 1048576 bytes gives 1024.00KB.
				if(allNet > 1024 * 1024)
					trafficStr = String.format("%.2f", (double) allNet / (1024 * 1024)) + "MB";
				else 
					trafficStr = String.format("%.2f", (double) allNet / 1024 ) + "KB";
				// Rows whose KB text rounds to zero are dropped: 4 bytes formats as 0.00KB and is
				// skipped. The zero text is built with the same String.format call, so the
				// comparison still matches under any default locale's decimal separator.
				if(trafficStr != null && !(String.format("%.2f", 0.0) + "KB").equals(trafficStr)) {
					this.trafficList.add(trafficStr);
					this.dateList.add(cursor.getString(cursor.getColumnIndex("date")));
				}
			}
			// an empty trailing entry makes room for the clear button row
			if(this.trafficList.size() > 0) {
				this.trafficList.add("");
				this.dateList.add("");
			}
		} catch(Exception exp) {
			// rows read before the failure are kept
		} finally {
			// Closed in finally, so the cursor is released whether the loop ends normally or
			// through the catch.
			if(cursor != null) {
				cursor.close();
			}
		}
	}
	
	/**
	 * Adapter over the activity's two parallel lists. Its last position is the clear-button row
	 * rather than a data row: n days plus the trailing empty entry give n + 1 positions.
	 */
	public class DayAdapter extends BaseAdapter {
		private Context context;
		private List<String> dates;
		private List<String> traffics;
		/**
		 * Size of traffics when the adapter is constructed. getView uses it for the row split and
		 * the reversed index, while getCount reads the live size of dates.
		 */
		private int count;
		public DayAdapter(Context context, List<String> dates,List<String> traffics) {
			this.context = context;
			this.dates = dates;
			this.traffics = traffics;
			if(traffics != null) {
				count = traffics.size();
			}
		}
		
		/**
		 * Empties both lists in place and refreshes the ListView. When dates is already empty it
		 * only logs a string resource, which getResources resolves through the enclosing activity.
		 */
		public void clearData() {
			if(dates.size() == 0) {
				Log.d("PackageDayActivity", getResources().getString(R.string.app_text5));
			}
			else {
				this.dates.clear();
				this.traffics.clear();
				this.notifyDataSetChanged();
			}
		}
		
		@Override
		public int getCount() {
			return dates != null ? dates.size() : 0;
		}

		@Override
		public Object getItem(int location) {
			// Returns the position itself rather than a list entry.
			return location;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int location, View convertView, ViewGroup parent) {
			// A new layout is built on every call; convertView is ignored, so no row view is
			// reused.
			LinearLayout layout = new LinearLayout(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			// rows are shown newest first; the last row holds the clear button
			if(location < count - 1) {
				layout.setBackgroundResource(R.drawable.package_list_bg);
				RelativeLayout.LayoutParams firstParams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				firstParams.addRule(RelativeLayout.CENTER_VERTICAL);
				firstParams.setMargins((int)(25 * density), 0, 0, 0);
				RelativeLayout relayout = new RelativeLayout(context);
				TextView view1 = new TextView(context);
				view1.setText(R.string.threeg);
				view1.setTextSize(18f);
				relayout.addView(view1, firstParams);
				RelativeLayout.LayoutParams paramSet2 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				paramSet2.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramSet2.addRule(RelativeLayout.CENTER_VERTICAL);
				TextView trafficView = new TextView(context);
				// Reversed index: with count 4 (three days plus the trailing empty entry),
				// position 0 reads index 2 and position 2 reads index 0. The empty entry at index
				// 3 is never shown as data.
				trafficView.setText(traffics.get(count - location - 2));
				trafficView.setTextSize(18f);
				relayout.addView(trafficView, paramSet2);
				RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params3.addRule(RelativeLayout.CENTER_VERTICAL);
				params3.setMargins(0, 0, (int)(20 * density), 0);
				TextView dateView = new TextView(context);
				dateView.setText(dates.get(count - location - 2));
				dateView.setTextSize(18f);
				relayout.addView(dateView, params3);
				layout.addView(relayout, layoutParams);
			} else {
				RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
				// The clear row is built with the value 5, the same value onButtonClick checks
				// before sending 123321.
				MenuButtonBar clearButton = new MenuButtonBar(context, LayoutParams.FILL_PARENT,
						context.getResources().getString(R.string.app_text9), 5, R.drawable.wall_sig_selector_bottom);
				clearButton.setListener(PackageDayActivity.this);
				layout.addView(clearButton, titleParams);
			}
			return layout;
		}
		
	}
	
	@Override
	public void onButtonClick(int flag) {
		if(flag == 1) {
			Intent intent = new Intent(PackageDayActivity.this, PackageAppActivity.class);
			startActivity(intent);
			PackageDayActivity.this.finish();
		} else if(flag == 2) {
			showMessageDialog(getResources().getString(R.string.app_text2));
		} 
		else if(flag == 5) {
			handler.sendEmptyMessage(123321);
		}
	}
	
	/**
	 * Confirm dialog whose positive and negative buttons are handled by PackageDayConfirmListener
	 * and PackageDayCancelListener, each given this activity.
	 */
	public void showMessageDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(PackageDayActivity.this).setMessage(message);
		builder.setPositiveButton(getResources().getString(R.string.app_text3), new PackageDayConfirmListener(this));
		builder.setNegativeButton(getResources().getString(R.string.app_text4), new PackageDayCancelListener(this));
		builder.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android only accepts window features requested
		// before content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		RelativeLayout baseLayout = new RelativeLayout(this);
		baseLayout.setBackgroundResource(R.drawable.bg);
		RelativeLayout.LayoutParams baseparams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setContentView(baseLayout, baseparams);
		
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		TabButtonView buttonView = new TabButtonView(this, 2, 
				R.drawable.package_title_pressed, R.drawable.package_title_repressed,
				R.drawable.package_title_pressed, R.drawable.package_title_repressed,
				getResources().getString(R.string.package_titlebutton_text1), 
				getResources().getString(R.string.package_titlebutton_text2),
				1, 2);
		buttonView.setTabListener(this);
		// Ids 1, 2 and 3 are used by the BELOW and ABOVE rules further down, so changing an id
		// means changing those rules too.
		buttonView.setId(1);
		baseLayout.addView(buttonView, layoutParams);
		
		RelativeLayout.LayoutParams menuParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, (int)(50 * density));
		menuParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuBar = new TMenuBar(this, clickListener);
		menuBar.setId(2);
		menuBar.setButtonSelected(true, 1);
		baseLayout.addView(menuBar, menuParams);
		
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setBackgroundResource(R.drawable.package_list_title);
		relativeLayout.setId(3);
		RelativeLayout.LayoutParams texttitle = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		texttitle.addRule(RelativeLayout.CENTER_VERTICAL);
		texttitle.setMargins((int)(30 * density), 0, 0, 0);
		TextView text1 = new TextView(this);
		text1.setText(getResources().getString(R.string.pday_text1));
		text1.setTextSize(20f);
		relativeLayout.addView(text1, texttitle);
	
		RelativeLayout.LayoutParams texttitle2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		texttitle2.addRule(RelativeLayout.CENTER_HORIZONTAL);
		texttitle2.addRule(RelativeLayout.CENTER_VERTICAL);
		TextView text2 = new TextView(this);
		text2.setText(getResources().getString(R.string.pday_text2));
		text2.setTextSize(20f);
		relativeLayout.addView(text2, texttitle2);
		
		RelativeLayout.LayoutParams texttitle3 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		texttitle3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		texttitle3.addRule(RelativeLayout.CENTER_VERTICAL);
		texttitle3.setMargins(0, 0, (int)(30 * density), 0);
		TextView text3 = new TextView(this);
		text3.setText(getResources().getString(R.string.pday_text3));
		text3.setTextSize(20f);
		relativeLayout.addView(text3, texttitle3);
		
		RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.addRule(RelativeLayout.BELOW, 1);
		baseLayout.addView(relativeLayout, titleParams);
		
		listView = new ListView(this);
		RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The list is pinned between the column title row (id 3) and the bottom menu bar (id 2),
		// so it scrolls within the space between them.
		listParams.addRule(RelativeLayout.BELOW, 3);
		listParams.addRule(RelativeLayout.ABOVE, 2);
		baseLayout.addView(listView, listParams);
		
		// Covers the same region as the list; its text is not set in this method.
		emptyText = new TextView(this);
		emptyText.setTextSize(20f);
		emptyText.setTextColor(Color.WHITE);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		textParams.setMargins(0, (int)(50 * density), 0, 0);
		textParams.addRule(RelativeLayout.BELOW, 3);
		textParams.addRule(RelativeLayout.ABOVE, 2);
		textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		baseLayout.addView(emptyText, textParams);
		
		// The dialog is shown before the handler is sent code 123322.
		progressDialog = ProgressDialog.show(PackageDayActivity.this,
				getResources().getString(R.string.app_text6), getResources().getString(R.string.app_text7));
		handler.sendEmptyMessage(123322);
	}
	
	@Override
	protected void onDestroy() {
		// Drops references to views and data. After this both lists are null, so loadData and the
		// adapter must not run again on this instance.
		this.listView = null;
		dataLoaded = false;
		this.trafficList.clear();
		this.trafficList = null;
		this.dateList.clear();
		this.dateList = null;
		this.adapter = null;
		menuBar = null;
		super.onDestroy();
		System.gc();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
	
	@Override
	public void onStart() {
		// Window animations are turned off before super.onStart, so the screen appears without a
		// transition.
		this.getWindow().setWindowAnimations(0);
		super.onStart();
		// The session opened here is closed in onStop, so each visible period is logged as one
		// session with the page_apps_daily event.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_apps_daily");
	}
	@Override
	public void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
}
