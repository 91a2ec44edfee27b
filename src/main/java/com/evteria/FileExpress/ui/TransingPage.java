/*
 * Full-screen list of all transfer events, newest first, with a normal title bar and an edit title
 * bar that swap when selection mode changes. Events load asynchronously through
 * TransingPageQueryHandler on the first resume and again after access$600 sets needReload. A
 * content observer on the event URI posts to updateHandler. Live status callbacks patch the
 * matching EventData in transItems and schedule a throttled redraw on refreshHandler. Leaving
 * through exitPage writes back progress for items in status 7 or 2, marks every event read and
 * finishes.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evteria.FileExpress.component.ActionMenu;
import com.evteria.FileExpress.component.EditTitleBar;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.EventColumns;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.EventData;
import unnamed.TransTaskAdapter;

public class TransingPage extends ActBase implements 
													 AdapterView.OnItemClickListener,
													 TransStatusListener
{
	@Override
	protected final void initViews(boolean showTitleBar, boolean showCommandBar)
	{
		// The base title bar is always turned off. This page adds its own TitleBar and
		// EditTitleBar into titleLayout instead.
		super.initViews(false, showCommandBar);

		this.getWindow().setWindowAnimations(R.anim.hyperspace_out);
		com.flurry.android.FlurryAgent.logEvent("Fast_start_xiaoxi");	
	
		settings = ConfigStore.getInstance(this);
		
      	final int titleBarHeight = (int) (40 * this.density);
      	// Stacks both title bars, and only one of them is visible at a time.
      	this.container = new LinearLayout(this);
      	this.container.setOnLongClickListener(this.longClickListener);
      	this.container.setLayoutParams(new LinearLayout.LayoutParams(
      	        android.view.ViewGroup.LayoutParams.FILL_PARENT,
      	        android.view.ViewGroup.LayoutParams.WRAP_CONTENT));

	    this.titleBar = new TitleBar(this);
	    this.titleBar.setVisibility(View.VISIBLE);
	    this.titleBar.setTitle(this.getResources().getString(R.string.ft_text_trans));
	    // Both edge buttons share deleteClickListener. The int arrays are passed as given.
	    this.titleBar.addEdgeButton(0, new int[] {
	            0, -1 }, R.drawable.selector_back_button, this.deleteClickListener);
	    this.titleBar.addEdgeButton(2, new int[] {
	            1, -1 }, R.drawable.selector_ft_btn_del, this.deleteClickListener);
	    LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                titleBarHeight);
	    this.container.addView(this.titleBar, layoutParams);
	    this.titleLayout.addView(this.container, layoutParams);		      
	    
	    // Starts hidden. setEditMode and the back key switch between it and titleBar.
	    this.editTitleBar = new EditTitleBar(this, -2, this.menuClickListener);
        this.editTitleBar.setVisibility(View.GONE);
        this.container.addView(this.editTitleBar, new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, titleBarHeight));
		this.listView = new ListView(this);		
		
		this.listView.setCacheColorHint(0);
		this.listView.setDividerHeight(0);
		this.listView.setFocusable(true);	
		this.listView.setOnItemClickListener(this);
		
		this.listView.setSelector(R.drawable.shape_comp_bg);
		this.listView.setBackgroundColor(getResources().getColor(R.color.ft_listitem_back));

		LinearLayout.LayoutParams params1 =new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT);
		// Margins are 5, 13, 5 and 18 dp. At density 2 that is 10, 26, 10 and 36 px.
		params1.setMargins((int)(5*this.density), (int)(13*this.density), (int)(5*this.density), (int)(18*this.density));
	      
		this.contentLayout.addView(this.listView, params1);
		// The tip shows while the setting is missing or "true". Only its confirm button stores
		// "false", so other dismissals show it again next time.
		String first_use = settings.getString("first_use_transingpage");
		if(first_use==null || "true".equals(first_use))
		{
			new ConfirmDialog(this, getString(R.string.ft_text_trans), getString(R.string.ft_txt_tip02),null,getString(R.string.ft_txt_confirm),null,
		    		new TransingPageFirstUseCallback(this));
		}
		// Both lists are created before the observer is registered and before any query, since the
		// callbacks read them.
		this.transItems = new ArrayList();
		this.selectedItems = new ArrayList();
		// Watches the event URI and its descendants and delivers to updateHandler.
		this.transObserver = new TransingPageContentObserver(this, updateHandler);
		this.getContentResolver().registerContentObserver(EventColumns.EVENT_URI, true, this.transObserver);
	    // Only created here. The first query waits for onResume.
	    this.queryHandler = new TransingPageQueryHandler(this, this);
	}
	
	private LinearLayout container;
	ConfigStore settings;	
	boolean firstUse = true;
	List transItems;
	List selectedItems;
	TransTaskAdapter adapter;
	TitleBar titleBar;
	EditTitleBar editTitleBar;
	ListView listView;
	ActionMenu actionMenu;
	ActionMenu editActionMenu;
	// The select menu offers "select all" while true and "cancel select all" while false.
	boolean allSelected = true;
	private TransingPageContentObserver transObserver;
	private TransingPageQueryHandler queryHandler;	
	private boolean firstResume = true;
	boolean resumed = false;
	boolean needReload = false;	
	
	/**
	 * Marks the list stale, so the next onResume reruns the query.
	 */
	static void access$600(TransingPage page, boolean reload)
	{
		page.needReload = true;
	}
	
	final boolean exitPage()
	{
		// Setting the flag here means leaving the page also stops the first-use tip. flush writes
		// it out before the page finishes.
		settings.setString("first_use_transingpage", "false");
		settings.flush();
		for (EventData task : (List<EventData>) this.transItems)
		{
			// Only items in status 7 or 2 have their in-memory sizes written back through
			// updateProgress. Others are skipped.
			if (7 != task.status && 2 != task.status)
				continue;
			EventProvider.updateProgress(this,
					task.msgId,
					task.status, 
					task.totalSize,
					task.transferredSize);
		}
		// All events are marked read after the progress writes, and then the page closes.
		// Returning true tells onKeyDown the back key was handled.
		EventProvider.markAllEventsRead(this);
		finish();
		return true;
	}
	
	final void loadTransRecords()
	{		
		// Token 512 with no selection loads every event, newest first.
		this.queryHandler.startQuery(512, 
				                     null,
				                     EventColumns.EVENT_URI,
									 EventProvider.EVENT_COLUMNS,
									 null,
									 null,
									 "date desc");
	}
	
	private View.OnLongClickListener longClickListener = new TransingPageLongClickListener(this);
	private View.OnClickListener deleteClickListener = new TransingPageDeleteClickListener(this);
	private View.OnClickListener menuClickListener = new TransingPageMenuClickListener(this);
	
	private Handler refreshHandler = new TransingPageRefreshHandler(this);	
	private Handler updateHandler = new TransingPageUpdateHandler(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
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
		// Callbacks that arrive before the adapter exists, or without a current file name, are
		// dropped.
		if (this.adapter == null)
			return;			
		 
		if (tstatus.cur_file.length() == 0)
			return;

		Integer updateIndex = -1;
		
		// Matches the update's id against each msgId, ignoring case. Unlike the file list page, it
		// updates the fields of the existing EventData instead of replacing it.
		for(int i=0;i<this.transItems.size();i++)
		{
			if(((EventData)this.transItems.get(i)).msgId.equalsIgnoreCase(tstatus.id))
			{					
				updateIndex = i;
				break;
			}
		}
		if (-1 != updateIndex)
		{
			((EventData) this.transItems.get(updateIndex)).totalSize = tstatus.total_size;
			((EventData) this.transItems.get(updateIndex)).transferredSize = tstatus.transfer_size;
			((EventData) this.transItems.get(updateIndex)).status = tstatus.status;
			((EventData) this.transItems.get(updateIndex)).curFile = tstatus.cur_file;
			
			// Allows at most one refresh per second: a pending 4131 message absorbs further
			// updates.
			if (!this.refreshHandler.hasMessages(4131))
				this.refreshHandler.sendEmptyMessageDelayed(4131, 1000);
			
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
	
	public final boolean isSelected(EventData trans)
	{
		// Uses List.contains, so the check relies on EventData equality and takes time linear in
		// the number of selected items.
		return this.selectedItems.contains(trans);
	}
	
	@Override
	protected final void onRelease()
	{
		
	}
	
	@Override
	public final void refresh(){}	
	
	public final void setEditMode(boolean editMode)
	{
		if (editMode)
		{
			this.titleBar.setVisibility(View.GONE);
			this.editTitleBar.setVisibility(View.VISIBLE);
		}
		else
		{
			this.titleBar.setVisibility(View.VISIBLE);
			this.editTitleBar.setVisibility(View.GONE);
		}
		// adapter must already be set. Entering or leaving edit mode always empties the selection
		// and redraws the list.
		this.adapter.setSelectMode(editMode);
		this.selectedItems.clear();
		this.adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Balances the push done on each resume.
		TransferManager.getInstance().popActivity(this);		
		
		if (null != this.transObserver)
		{
			this.getContentResolver().unregisterContentObserver(this.transObserver);
			this.transObserver = null;
		}
		this.updateHandler = null;
	}
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			// In edit mode, back only swaps the title bars. It does not call setEditMode, so the
			// adapter's select mode and selectedItems stay as they are.
			if(this.editTitleBar.getVisibility()==View.VISIBLE)
			{
				this.titleBar.setVisibility(View.VISIBLE);
				this.editTitleBar.setVisibility(View.GONE);
				return false;
			}
			else
			{
				// Outside edit mode, back goes through exitPage, which saves progress and
				// finishes.
				return this.exitPage();
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected void onResume()
	{
		super.onResume();
		TransferManager.getInstance().pushActivity(this);
		
		resumed = false;
		
		// The first resume always queries. Later resumes query only when access$600 flagged a
		// change, and the flag is cleared before querying.
		if (this.firstResume)
		{
			this.firstResume = false;
			loadTransRecords();
		}
		else if (this.needReload)
		{
			this.needReload = false;
			loadTransRecords();
		}
	}
}
