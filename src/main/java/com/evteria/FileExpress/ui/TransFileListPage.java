/*
 * Dialog-sized activity that shows the files and events belonging to the message id in the "id"
 * extra. Both lists load asynchronously through TransFileListQueryHandler, on the first resume and
 * on later resumes after access$300 marks them stale. Content observers on the event and file URIs
 * post to workHandler. Live status callbacks patch transItems in place and schedule a throttled
 * redraw on uiHandler. The page pushes itself onto TransferManager on each resume and pops itself
 * and unregisters its observers on destroy.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.EventColumns;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.FileColumns;
import com.evteria.FileExpress.provider.FileProvider;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.control.TextViewTTF;

import java.util.ArrayList;
import java.util.List;

import unnamed.FileListAdapter;

public class TransFileListPage extends Activity implements
														   View.OnClickListener,
														   TransStatusListener
{
	public TransFileListPage()
	{
		
	}
	
	TextView titleView;
	float density;
	/**
	 * Holds TStatusData items, which onTransStatusChanged matches by cur_file.
	 */
	List transItems;
	FileListAdapter adapter;
	private TransFileListObserver transObserver;
	private TransFileStatusObserver messageObserver;
	private int dialogWidth;	
	ListView listView;
	private String msgId = "";
	/**
	 * Makes the first resume load even though needReload was never set.
	 */
	private boolean firstResume = true;
	private TransFileListQueryHandler queryHandler;	
	boolean resumed = false;
	boolean needReload = false;
	
	/**
	 * Static entry point the page's helper classes use to start a query for a token.
	 */
	static void access$100(TransFileListPage page, int token)
	{
		page.loadTransRecords(token);
	}

	/**
	 * Marks the lists stale, so the next onResume reloads them.
	 */
	static void access$300(TransFileListPage page, boolean reload)
	{
		page.needReload = true;
	}

	/* (non-Javadoc)
	 * @see com.evteria.FileExpress.ui.TransStatusListener#onTransProgress(int, int)
	 */
	@Override 
	public final void onTransProgress(int current, int total)
	{
		
	}

	/* (non-Javadoc)
	 * @see com.evteria.FileExpress.ui.TransStatusListener#onTransStatusChanged(com.evteria.FileExpress.data.TStatusData)
	 */
	@Override
	public final void onTransStatusChanged(TStatusData tstatus)
	{
		// Drops updates that arrive before the adapter exists and updates without a file name.
		if(this.adapter==null || tstatus.cur_file.length()==0)
			return;

		Integer updateIndex = -1;
		
		// Finds the first item whose file path equals the update's, ignoring case. Updates with no
		// match change nothing.
		for(int i=0;i<this.transItems.size();i++)
		{
			if(((TStatusData)this.transItems.get(i)).cur_file.equalsIgnoreCase(tstatus.cur_file))
			{					
				updateIndex = i;
				break;
			}
		}
		if (-1 != updateIndex)
		{
			// The new status object replaces the old one in the list.
			this.transItems.set(updateIndex, tstatus);
			
			// Throttles redraws. The first update arms message 4131 for one second later, and
			// updates within that second only change the data. Example: ten updates in 300 ms
			// yield one refresh.
			if (!this.uiHandler.hasMessages(4131))
				this.uiHandler.sendEmptyMessageDelayed(4131, 1000);
		}
	}

	/* (non-Javadoc)
	 * @see com.evteria.FileExpress.ui.TransStatusListener#onDataChanged(boolean)
	 */
	@Override
	public final void onDataChanged(boolean status)
	{
		//do nothing!
	}
	
	private void loadTransRecords(int token)
	{
		// Token 4128 loads file rows and token 4129 loads event rows, both for this message id and
		// newest first. Any other token starts no query. The token travels with the query, which
		// is how the two results can be told apart.
		if(token == 4128)
			this.queryHandler.startQuery(token,
									null,
									FileColumns.FILE_URI,
									FileProvider.FILE_COLUMNS,
									"msg_id=?",
									new String[] { String.valueOf(this.msgId) },
									"date desc");
		else if(token == 4129)
			this.queryHandler.startQuery(token,
									null,
									EventColumns.EVENT_URI,
									EventProvider.EVENT_COLUMNS,
									"msg_id=?",
									new String[] { String.valueOf(this.msgId) },
									"date desc");
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new FileOpenItemListener(this);
	
	/**
	 * uiHandler redraws the list, and workHandler receives the content observers' notifications.
	 */
	private Handler uiHandler = new TransListRefreshHandler(this);
	private Handler workHandler = new TransFileMessageHandler(this);

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// Id 1 is the close button. The title view also has id 1 but has no click listener.
		case 1:
			this.finish();
			break;

		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	

		// Stays null if the extra is missing, and String.valueOf then makes the query filter on
		// the text "null".
		this.msgId = this.getIntent().getStringExtra("id");
		
		this.density = this.getApplicationContext().getResources().getDisplayMetrics().density;
		
		// Screen width minus 40 dp, the same sizing as the member picker.
		this.dialogWidth = (int) (this.getWindowManager().getDefaultDisplay()
				.getWidth() - this.density * 40);
		//Root container for whole screen
		RelativeLayout container = new RelativeLayout(this);
		container.setBackgroundResource(R.drawable.ft_select_member_item);		
		this.setContentView(container, new LinearLayout.LayoutParams(dialogWidth,
                                    (int) (400*this.density)));
		
		//Title bar
		final int titleBarHeight = (int) (40 * this.density);
		this.titleView = new TextViewTTF(this);
		this.titleView.setBackgroundResource(R.drawable.ft_member_title_back);
		this.titleView.setTextColor(Color.WHITE);
		this.titleView.setPadding((int)(15*this.density), 0, 0, 0);	
		this.titleView.setId(1);
		this.titleView.setGravity(Gravity.CENTER_VERTICAL);
		this.titleView.setText(R.string.ft_txt_txt_list);
		this.titleView.setTextSize(20);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dialogWidth, titleBarHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		container.addView(this.titleView, params);
		
		//ListView
		LinearLayout listViewContainer = new LinearLayout(this);
		
		params = new RelativeLayout.LayoutParams(dialogWidth,
												 RelativeLayout.LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.BELOW, this.titleView.getId());
		// Places the list between the title (id 1) and the command bar (id 2) added below.
		params.addRule(RelativeLayout.ABOVE, 2);
		container.addView(listViewContainer, params);
		
		this.listView = new ListView(this);
		
		this.listView.setBackgroundResource(R.drawable.ft_select_member_item);
		this.listView.setCacheColorHint(0);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.listView.setDivider(getResources().getDrawable(R.drawable.ft_line_h1));
		this.listView.setSelector(R.drawable.selector_ft_selmem_item);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(dialogWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		listViewContainer.addView(this.listView,params1);
		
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
	
		but1.setText(R.string.main_text2);
		
		but1.setBackgroundResource(R.drawable.selector_ft_btn_member);
				
		commandBar.addView(but1, new LinearLayout.LayoutParams(0,
															   LinearLayout.LayoutParams.WRAP_CONTENT,
															   1));
		
		// Must exist before the observers and the first query, since status callbacks iterate it.
		this.transItems = new ArrayList();
		
		//监听事件（消息队列）通知
		this.transObserver = new TransFileListObserver(this, workHandler);
		
		this.messageObserver = new TransFileStatusObserver(this, this.workHandler);
		// Both observers also watch descendant URIs (second argument true) and deliver to
		// workHandler.
		this.getContentResolver().registerContentObserver(EventColumns.EVENT_URI,
														  true,
														  this.transObserver);	
		this.getContentResolver().registerContentObserver(FileColumns.FILE_URI,
				  true,
				  this.messageObserver);	
		
		// Only created here. The first query waits for onResume.
		this.queryHandler = new TransFileListQueryHandler(this, this);
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Balances the push done in onResume.
		TransferManager.getInstance().popActivity(this);		

		if (null != this.transObserver)
		{
			// Unregistering stops later provider changes from reaching this destroyed page.
			this.getContentResolver().unregisterContentObserver(this.transObserver);
			this.transObserver = null;
		}
		if (null != this.messageObserver)
		{
			this.getContentResolver().unregisterContentObserver(this.messageObserver);
			this.messageObserver = null;
		}
		this.workHandler = null;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		TransferManager.getInstance().pushActivity(this);
		
		resumed = false;
		
		// The first resume always loads both lists. Later resumes reload only if access$300
		// flagged a change, and the flag is cleared before querying.
		if (this.firstResume)
		{
			this.firstResume = false;
			loadTransRecords(4128);
			loadTransRecords(4129);
		}
		else if (this.needReload)
		{
			this.needReload = false;
			loadTransRecords(4128);
			loadTransRecords(4129);
		}
	}
}
