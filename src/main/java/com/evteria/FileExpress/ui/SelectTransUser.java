/*
 * Dialog-sized activity that lists users whose online column is 0 and whose imei differs from this
 * device's stored one, and lets the user pick recipients for the file paths in the launching
 * intent. Picks are kept in selectedUsers, which the item listener and adapter fill and the send
 * button reads. The send button passes the picked ids and the paths to IpMsgEngine. When the
 * engine returns one send id per recipient, it writes one file row per file and one transfer
 * record per recipient, then closes with RESULT_OK. With the readonly extra set to 1, the same
 * screen is a plain member list whose single button just closes it.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.AccountColumns;
import com.evteria.FileExpress.provider.FileProvider;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import unnamed.DataChangeListener;
import unnamed.UserCursorAdapter;

public class SelectTransUser extends Activity implements View.OnClickListener,DataChangeListener 
{
	public SelectTransUser()
	{
	}
	
//=============================================================
//	private 
//=============================================================

	private float density;
	private ListView listView;
	private Button cancelButton;
	private TextView emptyView;
	private int dialogWidth;
	/**
	 * Kept apart from the adapter so that onDestroy can close it.
	 */
	private Cursor userCursor;
	
	/**
	 * Shows the empty-list text only when the list has no rows. It runs on every resume and
	 * whenever the adapter reports a data change.
	 */
	private void updateEmptyView()
	{
		if (this.listView.getCount() > 0)
			this.emptyView.setVisibility(View.GONE);
		else
			this.emptyView.setVisibility(View.VISIBLE);
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new UserSelectItemListener(this);
	
//=============================================================
//	public 
//=============================================================
	
	HashMap selectedUsers;
	UserCursorAdapter adapter;
	
	//是否选中当前项目
	public final boolean isUserSelected(UserData user)
	{
		// Looks for the user's imei among the map's values, not its keys, so it matches whatever
		// the selection code stored as the value.
		return this.selectedUsers.containsValue(user.imei);
	}

	@Override
	public final void onDataChanged() 
	{
		// Adapter callback that keeps the empty view in step with the cursor's row count.
		updateEmptyView();
	}	
	
	@Override
	public void onClick(View v)
	{
		// Ids are the ones set in onCreate: 1 is the send or confirm button and 2 is the cancel
		// button. The title bar also has id 1 but has no click listener.
		switch (v.getId())
		{
		case 1:
			// The cancel button is GONE in readonly mode, so sending happens only in selection
			// mode, and the confirm button there just closes.
			if(this.cancelButton.isShown())
			{
				Intent intent = this.getIntent();
				// Copies the selected ids in the map's iteration order. That order is the index
				// used into ret below.
				String[] uids = new String[this.selectedUsers.size()];
				Set<Map.Entry<String, String>> s = this.selectedUsers.entrySet();
				Iterator<Map.Entry<String, String>> it = s.iterator();
				int i = 0;
				while(it.hasNext())
				{
					uids[i++] = (String) ((Map.Entry<String, String>) it.next()).getKey();
				}
				ArrayList<String> sendFiles = (ArrayList<String>) intent.getStringArrayListExtra("files");
				StringBuilder sb = new StringBuilder();
				long file_length = 0;
				String[] ret = null;
				String[] fileNames = new String[sendFiles.size()];
				
				// Builds the summary saved with each record: the names joined with ';' and the
				// summed size. Example: a.txt of 100 bytes and b.jpg of 250 bytes give
				// "a.txt;b.jpg;" and 350.
				for (int i1 = 0; i1 < sendFiles.size(); i1++)
				{
					fileNames[i1] = sendFiles.get(i1);
					File file = new File(fileNames[i1]);
					sb.append(file.getName()).append(';');
					file_length += file.length();
				}
		
				// The engine's result is indexed like uids. Cached messages are flushed right
				// after the files are queued.
				ret = IpMsgEngine.GetHandle().ready_send_file(fileNames, uids);
				if (IpMsgEngine.GetHandle().send_cache_msg() < 0)
					Toast.makeText(this, "发送缓存的消息失败", Toast.LENGTH_SHORT).show();
				
				// The toast is chosen after queuing. It only reports the outcome and does not stop
				// the send.
				if (this.selectedUsers.size() <= 0)
				{
					TransferManager.getInstance().showToast(getString(R.string.ft_txt_select_a_member));
				}
				else
				{
					TransferManager.getInstance().showToast(getString(R.string.ft_txt_doc_send)); 
				}
				// Rows and records are written only when the engine returned exactly one entry per
				// recipient. Otherwise the activity stays open with the selection intact.
				if (ret.length == uids.length)
				{
					setResult(RESULT_OK);
					// finish() only schedules closing, so the record writes below still run. The
					// transition is applied only when someone was selected.
					finish();
					if(this.selectedUsers.size() >0)
						overridePendingTransition(R.anim.hyperspace_in, R.anim.hyperspace_out);
					
					// Stops at the first user without a send id; the selection is then kept
					sendAll:
					{
						// For each recipient, every file gets a row with status 6, its own size
						// and that recipient's send id. One transfer record with the joined names
						// and total size follows.
						for (int uid_i = 0; uid_i < uids.length; uid_i++)
						{					
							for (int i1 = 0; i1 < sendFiles.size(); i1++)
							{
								if (ret[uid_i] == null)
									break sendAll;
								
								fileNames[i1] = sendFiles.get(i1);
								File file = new File(fileNames[i1]);

								TStatusData statusData = new TStatusData();
								statusData.cur_file = fileNames[i1];
								statusData.cur_file_total_size = file.length();
								statusData.id = ret[uid_i];
								statusData.status = 6;
								FileProvider.insertFile(this, statusData);
							}
				
							// The recipient's map value and send id tie this record to the file
							// rows just inserted.
							TransferManager.getInstance().saveTransRecord(
									this,
									1,
									6,
									(String) this.selectedUsers.get(uids[uid_i]),
									null,
									sb.toString(), 
									file_length,ret[uid_i]);
						}

						// Reached only when every recipient had a send id.
						this.selectedUsers.clear();
					}
				}

				com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_sent");
			}
			else
			{
				this.finish();
			}
			
			break;

		case 2:
			this.finish();
			
			com.flurry.android.FlurryAgent.logEvent("Fast_start_xwj_quxiao");
			
			break;

		}
	}

	@Override
	protected void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);
		// Starts the analytics session that onDestroy ends.
		com.flurry.android.FlurryAgent.onStartSession(this ,"YOUR_FLURRY_API_KEY");
		
		// A missing extra gives -1, which counts as selection mode. Only 1 switches to readonly.
		int readonly = getIntent().getIntExtra("readonly", -1);
		
		this.selectedUsers = new HashMap();
		
		this.density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		// Leaves 40 dp of horizontal margin. Example: a 480 px screen at density 1.5 gives 480 -
		// 60 = 420 px wide, and the height below is 400 * 1.5 = 600 px.
		dialogWidth = (int) (this.getWindowManager().getDefaultDisplay().getWidth() - this.density * 40); 		
		//Root container for whole screen
		RelativeLayout container = new RelativeLayout(this);
		container.setBackgroundResource(R.drawable.ft_select_member_item);		
		this.setContentView(container, new LinearLayout.LayoutParams(dialogWidth,
																	 (int) (400*this.density)));
		
		//Title bar
		final int titleBarHeight = (int) (40 * this.density);
		TextView titleBar = new TextViewTTF(this);
		titleBar.setBackgroundResource(R.drawable.ft_member_title_back);
		titleBar.setTextColor(Color.WHITE);
		titleBar.setPadding((int)(15*this.density), 0, 0, 0);	
		titleBar.setId(1);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		titleBar.setText(readonly==1?getString(R.string.ft_txt_member_list):getString(R.string.ft_txt_select_trans));
		titleBar.setTextSize(20);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, titleBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(titleBar, params);
		
		//ListView
		RelativeLayout listViewContainer = new RelativeLayout(this);
		listViewContainer.setBackgroundResource(R.drawable.ft_select_member_item);
		
		params = new RelativeLayout.LayoutParams(dialogWidth,
												 RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		// Id 2 belongs to the command bar added further down. RelativeLayout resolves the rule at
		// layout time, so the forward reference works.
		params.addRule(RelativeLayout.ABOVE, 2);
		container.addView(listViewContainer, params);
		
		this.listView = new ListView(this);
		this.listView.setCacheColorHint(0);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setDivider(getResources().getDrawable(R.drawable.ft_line_h1));
		this.listView.setSelector(R.drawable.selector_ft_selmem_item);
						 
		params = new RelativeLayout.LayoutParams(dialogWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		listViewContainer.addView(this.listView,params);
		 
		this.emptyView = new TextViewTTF(this);
		this.emptyView.setMaxLines(2);
		this.emptyView.setText(R.string.ft_txt_select_user);
		this.emptyView.setVisibility(View.GONE);
		this.emptyView.setTextColor(Color.WHITE);
		this.emptyView.setGravity(Gravity.CENTER);
		this.emptyView.setTextSize(18);
		params = new RelativeLayout.LayoutParams(
											RelativeLayout.LayoutParams.WRAP_CONTENT,
											RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.setMargins((int)(20*this.density),0,(int)(20*this.density),0);
		listViewContainer.addView(emptyView, params);
		
		//bottom bar
		LinearLayout commandBar = new LinearLayout(this);
		commandBar.setGravity(Gravity.CENTER_VERTICAL);		
		commandBar.setId(2);
		params = new RelativeLayout.LayoutParams(dialogWidth, (int) (40 * this.density));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);		
		container.addView(commandBar, params);
		
		Button but1 = new Button(this);
		but1.setId(1);
		
		but1.setTextSize(16);		
		but1.setOnClickListener(this);
		but1.setTextColor(Color.WHITE);
		
		but1.setBackgroundResource(R.drawable.selector_ft_btn_member);
				
		commandBar.addView(but1, new LinearLayout.LayoutParams(0,
															   LinearLayout.LayoutParams.WRAP_CONTENT,
															   1));
		if(readonly==1)
		{
			but1.setText(R.string.ft_txt_confirm);
		}
		else{
			but1.setText(R.string.ft_txt_btn_send);
		}
		
		this.cancelButton = new Button(this);
		this.cancelButton.setId(2);
		this.cancelButton.setTextSize(16);
		this.cancelButton.setTextColor(Color.WHITE);
		this.cancelButton.setText(R.string.dialog_cancel);		
		this.cancelButton.setOnClickListener(this);
		this.cancelButton.setBackgroundResource(R.drawable.selector_ft_btn_member_);
		if(readonly==1)
			this.cancelButton.setVisibility(View.GONE);

		LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(0,
			     LinearLayout.LayoutParams.WRAP_CONTENT,
			     1);
		commandBar.addView(this.cancelButton, layParams);
		
		ConfigStore settings = ConfigStore.getInstance(this);
		// String.valueOf turns a missing stored imei into the text "null" for the comparison.
		Cursor c = this.getContentResolver().query(AccountColumns.ACCOUNT_URI,
				UserDao.column,  "online=0 AND imei!=?", new String[] { String.valueOf(settings.getString("imei")) }, null);
		
		this.userCursor = c;
		this.adapter = new UserCursorAdapter(this, c, this.density, this, this.dialogWidth);
		if(readonly==1)
			this.adapter.disableSelect(false);
		this.listView.setAdapter(this.adapter);
	}

	@Override
	protected void onDestroy() 
	{
		com.flurry.android.FlurryAgent.onEndSession(this);
		// Closed only here, as the activity goes away and the adapter no longer needs it.
		if (this.userCursor != null)
			this.userCursor.close();
	
		super.onDestroy();

	}
	
	@Override
	protected void onResume()
	{
		// Recomputes the empty view on each return, since the user list may have changed while
		// paused.
		this.updateEmptyView();
		
		super.onResume();
	}

	@Override
	protected void onStart() {

		super.onStart();

	}	
}
