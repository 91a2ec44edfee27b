/*
 * Lists local files by category in grids, lets the user tick files to send, and in its inbox
 * layout can back the inbox folder up to a cloud account. The Intent extra read into fromWifi
 * picks the layout: 1 gives a swipeable workspace of six grid pages with a gallery header, and 0
 * shows only the category grid and file grid of the inbox. Page switches and directory taps
 * request loading by posting empty messages with numeric codes to mediaHandler, and the media
 * observers and package receiver are handed that same handler. sendUploadMessage funnels upload
 * status into uiHandler. The click, key and page callbacks read and change the shared state in
 * selectedItems, currentTab, pageState, currentDir and rootDir, so initViews must run first
 * because it creates the preferences, bars, grids and handlers they use.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evteria.FileExpress.component.EditTitleBar;
import com.evteria.FileExpress.component.LineWorkspace;
import com.evteria.FileExpress.component.PageSelectedListener;
import com.evteria.FileExpress.component.SelectMenu;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.EventColumns;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;
import com.evteria.NetworkAssistant.ui.act.ActBase;
import com.evteria.NetworkAssistant.ui.control.item.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import unnamed.BitmapUtils;
import unnamed.CategoryListAdapter;
import unnamed.DataChangeListener;
import unnamed.DebugLog;
import unnamed.FileGridAdapter;
import unnamed.FileGridAdapter2;
import unnamed.FileIconLoader;
import unnamed.FileTypeGridAdapter;
import unnamed.FolderGridAdapter;
import unnamed.InstalledAppAdapter;
import unnamed.MediaCursorAdapter;
import unnamed.BaiduAuthHelper;
import unnamed.PcsUploader;
import unnamed.PictureGridAdapter;
import unnamed.UserCursorAdapter;

/**
 * The activity is the listener for its own grids, gallery, workspace and dialogs, so the callbacks
 * below branch on currentTab, pageState and menuItemId to tell the sources apart.
 */
public class FileTransferActivity extends ActBase
		implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemSelectedListener,
		PageSelectedListener, TransStatusListener, DataChangeListener {
    /**
     * The constructor gives the page constants the values 1 to 8, the same numbers onItemClick
     * stores in pageState, but the code compares pageState with literals rather than reading these
     * fields.
     */
    private final int pageApps;
    private final int pageAudio;
    private final int pageDocs;
    private final int pageFolders;
    private final int pageOthers;

    private final int pagePictures;

    private final int pageRoot;
    private final int pageVideo;
    /**
     * The cloud login state is static, so all instances share it. initViews reloads it from
     * preferences, and logoutPcs clears both the statics and the stored token.
     */
    static String accessToken;
    static String baiduUsername;
    static long expireTime;
    private Gallery gallery;
    PictureGridAdapter localAdapter;
    GridView localGrid;
    MediaCursorAdapter pictureAdapter;
    GridView audioGrid;
    FileGridAdapter2 videoAdapter;
    List userList;
    GridView fileGrid;
    FileGridAdapter appAdapter;
    GridView fileGridHidden;
    FolderGridAdapter docAdapter;
    private LinearLayout gridContainer;
    GridView categoryGrid;
    FileTypeGridAdapter categoryAdapter;
    HashMap<Integer, Integer> cacheMap;
    private LinearLayout pageLayout;
    /**
     * Holds the id of the last options menu item. onClick and onCancel reuse it to decide which
     * dialog they answer, and only id 96 does anything there.
     */
    int menuItemId;
    File[] uploadFiles;
    PcsUploader uploader;
    /**
     * Each directory entered from the file or inbox grid pushes two Integers here: the grid's
     * first visible position, then 0.
     */
    Stack pathStack;
    ContentResolver contentResolver;
    private UserCursorAdapter userAdapter;
    View tipView;
    ProgressDialog progressDialog;
    /**
     * Holds the paths of ticked files as strings. The gallery adapter receives this same list in
     * initViews, isSelected reads it, and resetSelection empties it.
     */
    ArrayList selectedItems;
    private CheckBox exitCheckBox;
    ConfigStore preferences;
    private ApkReceiver apkReceiver;
    private DelayedChangeObserver imageObserver;
    private DelayedChangeObserver audioObserver;
    private DelayedChangeObserver videoObserver;
    /**
     * Read from the launching Intent, defaulting to 0. The value 1 builds the workspace with a
     * gallery header and 0 builds only the inbox grids. updateTitleBar tests for non-zero while
     * the other checks test for exactly 0 or 1, so any other value mixes both paths.
     */
    int fromWifi;
    EditTitleBar editTitleBar;
    SelectMenu workspaceHelper;
    private CountQueryHandler queryHandler;
    /**
     * Set by onItemLongClick just before the item menu opens, so it always names the item the menu
     * was opened for.
     */
    String longPressedPath;
    TitleBar titleBar;
    private RelativeLayout dialogLayout;
    LineWorkspace workspace;
    CategoryListAdapter galleryAdapter;
    List fileList;
    GridView folderGrid;
    InstalledAppAdapter rootAdapter;
    GridView musicGrid;
    private final int sentinelId;
    File currentDir;
    File rootDir;
    /**
     * Stays at -1 until startUpload resets it to 0.
     */
    int uploadProgress;
    private boolean firstResume;
    /**
     * Index of the workspace page, from 0 to 5, following the order the pages are added in
     * initViews. In the inbox layout it is forced to 5, so the callbacks take their case 5 path.
     */
    int currentTab;
    int mode;
    /**
     * A value of 1 means the inbox shows its category list. The values 2 to 8 mean a category was
     * tapped (see onItemClick), and goToRootDir sets it back to 1.
     */
    int pageState;
    private String defaultTab;
    BaiduAuthHelper uploadTask;
    Thread uploadThread;
    private final int stateIdle;
    private final int stateRunning;
    private final int stateDone;
    /**
     * These hold stored preference strings. A tip overlay is shown while the value is null or
     * "true".
     */
    String firstUseTip;
    String firstLoginTip;
    int uploadIndex;
    /**
     * Created on the thread that constructs the activity. sendUploadMessage posts here, so the
     * status of a background upload is handled on that thread.
     */
    Handler uiHandler;
    int lastRequestCode;
    /**
     * Set by onItemSelected to the gallery position just chosen, before the delayed refresh thread
     * starts.
     */
    int selectedPosition;
    // The gallery position RefreshHandler last switched the workspace to.
    int lastSeq;
    /**
     * Set to true by every directory navigation in onItemClick. After that, onPageSelected and
     * onResume reload a page even when its adapter already exists.
     */
    boolean forceRefresh;
    /**
     * Loads are requested by sending empty messages with a code. onDestroy sets this field to
     * null.
     */
    Handler mediaHandler;
    Comparator sortComparator;

    /**
     * Only assigns defaults. Views, preferences and the content resolver are created later in
     * initViews, so nothing here may use them.
     */
    public FileTransferActivity()
    {
        sentinelId = 1073741821;
        currentDir = null;
        rootDir = null;
        uploadProgress = -1;
        firstResume = true;
        currentTab = 0;
        mode = 1;
        pageRoot = 1;
        pageDocs = 2;
        pagePictures = 3;
        pageAudio = 4;
        pageVideo = 5;
        pageApps = 6;
        pageFolders = 7;
        pageOthers = 8;
        pageState = 1;
        defaultTab = "0";
        uploadTask = null;
        uploadThread = null;
        stateIdle = 1;
        stateRunning = 2;
        stateDone = 3;
        firstUseTip = "0";
        firstLoginTip = "0";
        uploadIndex = 0;
        uiHandler = new TransferMessageHandler(this);
        lastRequestCode = -1;
        selectedPosition = 0;
        forceRefresh = false;
        mediaHandler = new ActivityMessageHandler(this);
        sortComparator = new FileNameComparator(this);
    }

    static  {
        accessToken = "";
        baiduUsername = "";
        expireTime = 0L;
    }

    // Shows the cloud login hint overlay until the user has dismissed it once.
    static void showPcsLoginTip(FileTransferActivity activity)
    {
        // The hint is shown only in the inbox layout, where the cloud buttons exist.
        if(activity.fromWifi != 1)
        {
            WaliApplication.getInstance();
            WaliApplication.isDebugMode();
            activity.firstLoginTip = activity.preferences.getString("pcs_first_login_tip");
            if(activity.firstLoginTip == null || "true".equals(activity.firstLoginTip))
            {
                // Reuses the overlay that initViews may have created for the first-use tip, so at
                // most one tip view is added to rootLayout. Sizes of -1 make it fill its parent.
                if(activity.tipView == null)
                {
                    activity.tipView = new View(activity);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                    activity.rootLayout.addView(activity.tipView, params);
                }
                // Visibility 0 is View.VISIBLE, which re-shows the overlay even if an earlier tap
                // hid it.
                activity.tipView.setBackgroundResource(R.drawable.ft_pcs_tip2);
                activity.tipView.setVisibility(0);
                activity.tipView.setOnClickListener(new PcsFirstLoginTipListener(activity));
            }
        }
    }

    /**
     * Opens a spinner-style progress dialog (style 0) that cannot be cancelled by Back or an
     * outside tap, so its cancel button and CancelUploadListener are the only user exit. It is
     * kept in progressDialog so dismissUploadDialog can close it later.
     */
    static void showUploadDialog(FileTransferActivity activity)
    {
        String title = "百度个人云存储(" + baiduUsername + ")";
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setProgressStyle(0);
        activity.progressDialog.setTitle(title);
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.ft_pcs_ready_upload));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setButton("取消", new CancelUploadListener(activity, title));
        activity.progressDialog.show();
    }

    // Uploads every file of the inbox folder on a background thread.
    static void startUpload(FileTransferActivity activity)
    {
        // Falls back to the inbox path when no directory was chosen in the inbox grid. Otherwise
        // the folder currently browsed is uploaded.
        if(activity.rootDir == null)
            activity.rootDir = new File("/sdcard/快传收件箱");
        // File.listFiles returns null when the path is not a readable directory. The check below
        // treats that case the same as an empty folder.
        activity.uploadFiles = activity.rootDir.listFiles();
        activity.uploadProgress = 0;
        activity.uploadIndex = 0;
        // With nothing to upload, the user sees a message and the progress dialog opened by
        // showUploadDialog is closed at once.
        if(activity.uploadFiles == null || activity.uploadFiles.length <= 0)
        {
            new AlertDialog.Builder(activity).setMessage(R.string.ft_pcs_no_file_upload)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener(activity)).show();
            activity.dismissUploadDialog();
        }
        else
        {
            // The uploader is kept across runs, but the static token is set again each time
            // because logoutPcs or a new login may have changed it.
            if(activity.uploader == null)
                activity.uploader = new PcsUploader();
            activity.uploader.setAccessToken(accessToken);
            // Runs the upload off the UI thread. uploadProgress and uploadIndex were reset to 0
            // just above, so each run starts from the first file.
            activity.uploadThread = new Thread(new BackupRunnable(activity));
            activity.uploadThread.start();
        }
    }

    /**
     * Shared setup for most grids: columns stretch to fill the width, the activity receives clicks
     * and long clicks, and a cacheColorHint of 0 keeps the background transparent while scrolling.
     */
    private GridView createGridView(int columns, int horizontalSpacing, int verticalSpacing)
    {
        GridView view = new GridView(this);
        view.setNumColumns(columns);
        view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        view.setGravity(Gravity.CENTER);
        view.setHorizontalSpacing(horizontalSpacing);
        view.setVerticalSpacing(verticalSpacing);
        view.setOnItemLongClickListener(this);
        view.setOnItemClickListener(this);
        view.setCacheColorHint(0);
        view.setSelector(R.drawable.selector_ft_grid_view);
        return view;
    }

    /**
     * Does nothing when there is no adapter or when the adapter holds no cursor yet, so it can be
     * called for pages that were never loaded.
     */
    private static void closeCursor(CursorAdapter adapter)
    {
        if(adapter != null){
            Cursor cursor = adapter.getCursor();
            if(cursor != null)
                cursor.close();
        }
    }

    /**
     * Builds a fresh Message whose what, obj and arg1 carry the upload status to uiHandler.
     */
    static void sendUploadMessage(FileTransferActivity activity, int what, String obj, int arg1)
    {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        activity.uiHandler.sendMessage(message);
    }

    /**
     * Queries only unread events, newest first. The token travels with the request: onDataChanged
     * passes 4105 or 4104 depending on its flag, and onResume passes 4104.
     */
    private void queryUnread(int token)
    {
        queryHandler.startQuery(token, null, EventColumns.EVENT_URI, EventProvider.EVENT_COLUMNS, "read = 0", null, "date desc");
    }

    /**
     * Clears the static login state and the stored token, then rebuilds the title bar. On the
     * category list of the inbox this brings the login button back, because accessToken is now
     * empty.
     */
    static void logoutPcs(FileTransferActivity activity)
    {
        accessToken = "";
        baiduUsername = "";
        expireTime = 0L;
        activity.preferences.setString("access_token", "");
        activity.preferences.flush();
        activity.updateTitleBar();
    }

    /**
     * Only pages 0 to 5 move the workspace. Any other value leaves it where it is, and currentTab
     * is re-read from the workspace in both cases, so it always matches the page shown.
     */
    static void switchToPage(FileTransferActivity activity, int page)
    {
        switch(page)
        {
        case 0:
            activity.workspace.setCurrentPage(0);
            break;

        case 1:
            activity.workspace.setCurrentPage(1);
            break;

        case 2:
            activity.workspace.setCurrentPage(2);
            break;

        case 3:
            activity.workspace.setCurrentPage(3);
            break;

        case 4:
            activity.workspace.setCurrentPage(4);
            break;

        case 5:
            activity.workspace.setCurrentPage(5);
            break;

        default:
            break;
        }
        activity.currentTab = activity.workspace.getCurrentPage();
    }

    /**
     * Rebuilds the bar from scratch on every call, and the back button is always added. In the
     * workspace layout it adds a more button and a transfer button titled "0". In the inbox on the
     * category list, a non-empty token gives account and upload buttons and an empty one gives a
     * login button. Inside a category, only back remains.
     */
    final void updateTitleBar()
    {
        titleBar.clearButtons();
        titleBar.addEdgeButton(3, new int[] {
            0, -1
        }, R.drawable.selector_back_button, new BackClickListener(this));
        if(fromWifi != 0) {
	        titleBar.addEdgeButton(1, new int[] {
	            1, -1
	        }, R.drawable.selector_ft_more_button, new FileTransferMenuListener(this));
	        titleBar.addButtonLeftOf(2, 1, new int[] {
	            0, -1
	        }, 0, new TransferPageOpenListener(this)).setTitleText("0");
       }
        else if(1 == pageState){
            WaliApplication.getInstance();
            WaliApplication.isDebugMode();
            if(accessToken != null && accessToken.length() > 0) {
                titleBar.addEdgeButton(1, new int[] {
                    1, -1
                }, R.drawable.selector_pcs_account, new BaiduAccountClickListener(this));
                titleBar.addButtonLeftOf(2, 1, new int[] {
                    0, -1
                }, R.drawable.selector_pcs_upload, new BackupClickListener(this));
            } else {	
            	titleBar.addLoginButton(1, new int[] {
            			1, -1
            	}, R.drawable.selector_pcs_login, new BaiduAuthClickListener(this));
            }
        }
        updateTitleText();
    }

    /**
     * Sets the field to null after closing the dialog, so later calls, for example from both the
     * empty-folder path and the cancel button, do nothing.
     */
    final void dismissUploadDialog()
    {
        if(progressDialog != null)
        {
            progressDialog.cancel();
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * In the workspace layout the title is the connected network's SSID, or the hotspot SSID if
     * there is none, passed through stripDelimiterSuffix. If both are empty the title is an empty
     * string.
     */
    private void updateTitleText()
    {
        String title = "";
        if(fromWifi == 0)
        {
            String inboxTitle = getResources().getString(R.string.ft_text_inbox);
            titleBar.setTitle(inboxTitle);
        }
        else
        {
            String connectedSsid = ConnectionEngine.getInstance().getConnectedSsid();
            String apSsid = ConnectionEngine.getInstance().getApSsid();
            DebugLog.log("-------FileTRansFerName---------", (new StringBuilder(String.valueOf(connectedSsid))).append("------").append(apSsid).toString());
            if(connectedSsid != null && connectedSsid.length() > 0)
                title = BitmapUtils.stripDelimiterSuffix(connectedSsid);
            else
            if(apSsid != null && apSsid.length() > 0)
                title = BitmapUtils.stripDelimiterSuffix(apSsid);
            titleBar.setSingleLineTitle(title, 3, 2);
        }
    }
    
    /**
     * Steps up one level and asks mediaHandler to reload with 4101, the same code onPageSelected
     * sends for page 4. The positions saved in pathStack are not popped here.
     */
    private void goToParentDir()
    {
        currentDir = currentDir.getParentFile();
        mediaHandler.sendEmptyMessage(4101);
    }
    
    /**
     * Returns the inbox to its category list by resetting pageState and requesting reload 10000.
     * rootDir is left unchanged.
     */
    private void goToRootDir()
    {
    	pageState = 1;
    	mediaHandler.sendEmptyMessage(10000);
    }

    /**
     * Only the confirm button does anything, through ExitDialogListener. Cancel, or tapping
     * outside since the dialog is cancelable, just closes it.
     */
    final void showExitConfirm()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.app_name);
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.ft_txt_confirm, new ExitDialogListener(this));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setMessage(R.string.ft_check_close_hot);
        builder.show();
    }

    /**
     * Leaves selection mode by swapping the bars (8 is GONE, 0 is VISIBLE) and emptying
     * selectedItems. Each existing adapter is then redrawn so no tick marks remain.
     */
    final void resetSelection()
    {
        editTitleBar.setVisibility(8);
        titleBar.setVisibility(0);
        selectedItems.clear();
        if(rootAdapter != null)
            rootAdapter.notifyDataSetChanged();
        if(localAdapter != null)
            localAdapter.notifyDataSetChanged();
        if(pictureAdapter != null)
            pictureAdapter.notifyDataSetChanged();
        if(videoAdapter != null)
            videoAdapter.notifyDataSetChanged();
        if(appAdapter != null)
            appAdapter.notifyDataSetChanged();
        if(docAdapter != null)
            docAdapter.notifyDataSetChanged();
    }

    /**
     * currentTab still holds the page being left, so the first switch redraws that page's adapter
     * and its ticks match the selection. The second switch then loads the new page if its adapter
     * is missing or forceRefresh is set. For example, swiping from page 1 to page 2 redraws
     * localAdapter and then posts 4097 if pictureAdapter is still null.
     */
    @Override
    public final void onPageSelected(int page)
    {
        switch(currentTab)
        {
        case 0:
            if(rootAdapter != null)
                rootAdapter.notifyDataSetChanged();
            break;

        case 1:
            if(localAdapter != null)
                localAdapter.notifyDataSetChanged();
            break;

        case 2:
            if(pictureAdapter != null)
                pictureAdapter.notifyDataSetChanged();
            break;

        case 3:
            if(videoAdapter != null)
                videoAdapter.notifyDataSetChanged();
            break;

        case 4:
            if(appAdapter != null)
                appAdapter.notifyDataSetChanged();
            break;

        case 5:
            if(docAdapter != null)
                docAdapter.notifyDataSetChanged();
            break;
        }
        currentTab = page;
        switch(page)
        {
        case 0:
            if(rootAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(4096);
            gallery.setSelection(currentTab);
            break;

        case 1:
            if(localAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(4100); //图片
            gallery.setSelection(currentTab);
            break;

        case 2:
            if(pictureAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(4097); //音乐
            gallery.setSelection(currentTab);
            break;

        case 3:
            if(videoAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(4098);//视频
            gallery.setSelection(currentTab);
            break;

        case 4:
            if(appAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(4101);//文件
            gallery.setSelection(currentTab);
            break;

        case 5:
            if(docAdapter == null || forceRefresh)
                mediaHandler.sendEmptyMessage(10000);
            gallery.setSelection(currentTab);
            break;
        }
    }

    /**
     * Transfer progress and status changes are received but not shown on this screen.
     */
    @Override
    public final void onTransProgress(int progress, int total)
    {
    }

    @Override
    public final void onTransStatusChanged(TStatusData data)
    {
    }

    /**
     * Re-counts unread events whenever shared data changes, and uses the flag only to choose the
     * query token.
     */
    @Override
    public final void onDataChanged(boolean wifi)
    {
        if(wifi)
            queryUnread(4105);
        else
            queryUnread(4104);
    }

    @Override
    public final void onDataChanged()
    {
        // Only a member list (userAdapter) would call this, and none is built on this screen.
    }

	/**
	 * The order of steps matters. Preferences are loaded before the static login state, and both
	 * are needed by updateTitleBar, which runs before titleBar is added. Every page is built
	 * before the first load message, and the receiver and observers come after that. The result is
	 * a nested layout of pageLayout, dialogLayout, and then either the workspace or only the inbox
	 * grid container.
	 */
	@Override
	protected final void initViews(boolean showTitle, boolean showBottom) {
		LinearLayout.LayoutParams params;

		super.initViews(false, showBottom);
		preferences = ConfigStore.getInstance(this);
		// A missing token becomes an empty string, so the length check in updateTitleBar does not
		// see null. The username can still be null.
		accessToken = preferences.getString("access_token");
		if (accessToken == null)
			accessToken = "";
		baiduUsername = preferences.getString("baidu_username");
		expireTime = preferences.getLong("expire_expires", 0L);
		fromWifi = getIntent().getIntExtra("fromWifi", 0);
		contentResolver = getContentResolver();
		pathStack = new Stack();
		selectedItems = new ArrayList(16);
		cacheMap = new HashMap();
		// Converts 40 dp to pixels, for example 80 px at a density of 2.0.
		int titleHeight = (int) (density * 40.0F);
		titleBar = new TitleBar(this);
		updateTitleBar();
		params = new LinearLayout.LayoutParams(-1, titleHeight);
		titleLayout.addView(titleBar, params);
		// This bar replaces titleBar while files are ticked. Its delete button is relabelled and
		// restyled as the send action.
		editTitleBar = new EditTitleBar(this, 72, new SendToClickListener(this));
		editTitleBar.getDeleteView().setBackgroundResource(R.drawable.selector_ft_btn_send);
		editTitleBar.getSelectView().setBackgroundResource(R.drawable.ft_btn_member_dialog_nor_);
		editTitleBar.getDeleteView().setText(getString(R.string.ft_txt_trans_to));
		editTitleBar.setVisibility(8);
		params = new LinearLayout.LayoutParams(-1, titleHeight);
		titleLayout.addView(editTitleBar, params);
		// Only the workspace layout gets the category gallery header. The gallery receives the
		// same selectedItems list as the grids.
		if (fromWifi == 1) {
			LinearLayout transHeader = new LinearLayout(this);
			transHeader.setOrientation(0);
			transHeader.setGravity(16);
			transHeader.setBackgroundResource(R.drawable.ft_trans_table);
			params = new LinearLayout.LayoutParams(-1, (int) (40.0F * density));
			contentLayout.addView(transHeader, params);
			gallery = new Gallery(this);
			gallery.setSpacing((int) (100.0F * density));
			gallery.setOnItemSelectedListener(this);
			galleryAdapter = new CategoryListAdapter(this, selectedItems);
			gallery.setAdapter(galleryAdapter);
			gallery.setSelection(currentTab);
			params = new LinearLayout.LayoutParams(-1, -2);
			transHeader.addView(gallery, params);
		} else {
			WaliApplication.getInstance();
			WaliApplication.isDebugMode();
			firstUseTip = preferences.getString("pcs_first_use_tip");
			// The first-use overlay covers the content height and stays until its listener acts on
			// a tap.
			if (firstUseTip == null || "true".equals(firstUseTip)) {
				tipView = new View(this);
				tipView.setBackgroundResource(R.drawable.ft_pcs_tip1);
				tipView.setOnClickListener(new PcsFirstUseTipListener(this));
				RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, getContentHeight());
				rootLayout.addView(tipView, p);
			}
		}
		pageLayout = new LinearLayout(this);
		pageLayout.setId(89);
		pageLayout.setOrientation(1);
		params = new LinearLayout.LayoutParams(-1, -1);
		pageLayout.setLayoutParams(params);
		dialogLayout = new RelativeLayout(this);
		dialogLayout.setId(88);
		params = new LinearLayout.LayoutParams(-1, -1);
		dialogLayout.setLayoutParams(params);
		pageLayout.addView(dialogLayout);
		// In the inbox layout gallery is still null at this point. The pages added below take
		// indexes 0 to 5 in order, which are the values of currentTab used by the callbacks.
		workspace = new LineWorkspace(this, currentTab, gallery);
		workspace.setId(1);
		workspace.setPageListener(this);
		LinearLayout docLayout = new LinearLayout(this);
		// Page 0 is this grid, wrapped in its own LinearLayout.
		folderGrid = createGridView(4, 0, (int) (5.0F * density));
		folderGrid.setPadding(0, (int) (5.0F * density), 0, (int) (5.0F * density));
		params = new LinearLayout.LayoutParams(-1, -1);
		folderGrid.setOnTouchListener(this);
		docLayout.addView(folderGrid, params);
		workspace.addView(docLayout, params);
		musicGrid = createGridView(4, (int) (5.0F * density), (int) (5.0F * density));
		musicGrid.setPadding((int) (5.0F * density), (int) (5.0F * density),
				(int) (5.0F * density), (int) (5.0F * density));
		musicGrid.setOnTouchListener(this);
		// A height of 0 with weight 1 lets this page take the remaining space.
		params = new LinearLayout.LayoutParams(-1, 0, 1.0F);
		workspace.addView(musicGrid, params);
		localGrid = createGridView(3, (int) (5.0F * density), (int) (5.0F * density));
		localGrid.setPadding((int) (5.0F * density), (int) (5.0F * density),
				(int) (5.0F * density), (int) (5.0F * density));
		localGrid.setOnTouchListener(this);
		params = new LinearLayout.LayoutParams(-1, -1);
		workspace.addView(localGrid, params);
		audioGrid = createGridView(4, (int) (5.0F * density), (int) (5.0F * density));
		audioGrid.setPadding((int) (5.0F * density), (int) (5.0F * density),
				(int) (5.0F * density), (int) (5.0F * density));
		audioGrid.setOnItemClickListener(this);
		audioGrid.setOnTouchListener(this);
		params = new LinearLayout.LayoutParams(-1, -1);
		workspace.addView(audioGrid, params);
		// Page 4 is the directory browser. Its first visible position is saved in pathStack when a
		// folder is entered. It is built by hand with 10 dp spacing instead of through
		// createGridView.
		fileGrid = new GridView(this);
		fileGrid.setNumColumns(4);
		fileGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		fileGrid.setGravity(Gravity.CENTER);
		fileGrid.setHorizontalSpacing((int) (10.0F * density));
		fileGrid.setVerticalSpacing((int) (10.0F * density));
		fileGrid.setOnItemLongClickListener(this);
		fileGrid.setOnItemClickListener(this);
		fileGrid.setOnTouchListener(this);
		fileGrid.setSelector(R.drawable.selector_ft_grid_view);
		params = new LinearLayout.LayoutParams(-1, -1);
		workspace.addView(fileGrid, params);
		// Page 5 holds the two-column category grid together with a file grid that starts GONE.
		// onItemClick case 5 reads the position of that hidden grid.
		gridContainer = new LinearLayout(this);
		categoryGrid = new GridView(this);
		categoryGrid.setNumColumns(2);
		categoryGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		categoryGrid.setGravity(Gravity.CENTER);
		categoryGrid.setHorizontalSpacing(0);
		categoryGrid.setVerticalSpacing(0);
		categoryGrid.setOnItemClickListener(this);
		categoryGrid.setSelector(R.drawable.selector_ft_grid_view);
		params = new LinearLayout.LayoutParams(-1, -1);
		gridContainer.addView(categoryGrid, params);
		fileGridHidden = new GridView(this);
		fileGridHidden.setVisibility(8);
		fileGridHidden.setNumColumns(4);
		fileGridHidden.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		fileGridHidden.setGravity(Gravity.CENTER);
		fileGridHidden.setHorizontalSpacing(0);
		fileGridHidden.setVerticalSpacing(0);
		fileGridHidden.setOnItemLongClickListener(this);
		fileGridHidden.setOnItemClickListener(this);
		fileGridHidden.setOnTouchListener(this);
		fileGridHidden.setSelector(R.drawable.selector_ft_grid_view);
		params = new LinearLayout.LayoutParams(-1, -1);
		gridContainer.addView(fileGridHidden, params);
		// The inbox layout attaches only the grid container and never adds the workspace to the
		// screen. It also forces currentTab to 5 so clicks follow the inbox path.
		if (fromWifi == 0) {
			currentTab = 5;
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
			p.setMargins((int) (5.0F * density), (int) (13.0F * density),
					(int) (5.0F * density), (int) (18.0F * density));
			dialogLayout.addView(gridContainer, p);
		} else {
			params = new LinearLayout.LayoutParams(-1, -1);
			params.setMargins((int) (5.0F * density), (int) (13.0F * density),
					(int) (5.0F * density), (int) (18.0F * density));
			workspace.addView(gridContainer, params);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
			dialogLayout.addView(workspace, p);
		}
		contentLayout.addView(pageLayout);
		// This is posted only after the whole view tree exists, so the handler can fill the grids.
		mediaHandler.sendEmptyMessage(4107);
		// Package add and remove broadcasts carry package: URIs. Without the data scheme the
		// filter would match none of them.
		apkReceiver = new ApkReceiver(mediaHandler);
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerReceiver(apkReceiver, filter);
		// Each observer watches its media table including descendants, and posts the same code
		// that onPageSelected uses to load that page.
		imageObserver = new DelayedChangeObserver(mediaHandler, 4100);
		contentResolver.registerContentObserver(
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, imageObserver);
		audioObserver = new DelayedChangeObserver(mediaHandler, 4097);
		contentResolver.registerContentObserver(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, audioObserver);
		videoObserver = new DelayedChangeObserver(mediaHandler, 4098);
		contentResolver.registerContentObserver(
				android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, videoObserver);
		// Created last. onResume and onDataChanged use it to query unread events.
		queryHandler = new CountQueryHandler(this, this);
	}

    /**
     * Returns false when the list does not exist yet. Otherwise it matches path strings with
     * equals.
     */
    public final boolean isSelected(String path)
    {
        return selectedItems != null ? selectedItems.contains(path) : false;
    }

    @Override
    protected final void onRelease()
    {
    }

    @Override
    public final void refresh()
    {
    }

    public final File getCurrentDir()
    {
        return currentDir;
    }

    public final File getRootDir(){
    	return rootDir;
    }

    public final void onTransferFinished()
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent){
        // A successful result for request code 1 while the selection bar is visible clears the
        // selection.
        if(requestCode == 1 && resultCode == RESULT_OK && editTitleBar.isShown())
            resetSelection();
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCancel(DialogInterface dialog){
        // For the dialog opened from menu item 96, a ticked checkbox stores "exitclosewifi" as
        // "true", whether the dialog is cancelled or a button is pressed.
        switch (menuItemId) {
			case 96:
				if (exitCheckBox.isChecked()) {
					preferences.setString("exitclosewifi", "true");
					preferences.flush();
				}
				break;
                
            default:
            	break;
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which){
        switch (menuItemId) {
			case 96:
				if (exitCheckBox.isChecked()) {
					preferences.setString("exitclosewifi", "true");
					preferences.flush();
				}
				// -1 is DialogInterface.BUTTON_POSITIVE. Only that button shuts the engines down
				// and closes the screen.
				if (-1 == which) {
					BitmapUtils.shutdownEngines();
					finish();
				}
				break;
				
            default:
            	break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item){
        // Both items read the UserData at the long-pressed position from userAdapter. 595 passes
        // its IP address to kick_off, and 596 shows its fields as one line each.
        android.widget.AdapterView.AdapterContextMenuInfo info = (android.widget.AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        switch (item.getItemId()) {
			case 595: {
				UserData data = (UserData) userAdapter.getItem(info.position);
				IpMsgEngine.GetHandle().kick_off(data.ip_address);
				break;
			}
			case 596: {
				UserData data_inf = (UserData) userAdapter.getItem(info.position);
				String msg = "";
				msg += "昵称:" + data_inf.nickname + "\n";
				msg += "设备:" + data_inf.device + "\n";
				msg += "机器号:" + data_inf.imei + "\n";
				msg += "网卡号:" + data_inf.mac + "\n";
				msg += "手机号:" + data_inf.phone_number + "\n";
				msg += "邮箱:" + data_inf.email_address + "\n";
				msg += "头像:" + data_inf.head_icon;
				new AlertDialog.Builder(this).setMessage(msg).setTitle("用户信息")
						.setPositiveButton("确认", null).show();
				break;
			}
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onDestroy(){
        // Pops this activity from the TransferManager stack that onResume pushes onto. It then
        // closes the cursors of the cursor-backed adapters, unregisters the receiver and
        // observers, and sets each field to null so the release is not repeated.
        super.onDestroy();
        TransferManager.getInstance().popActivity(this);
        closeCursor(localAdapter);
        closeCursor(pictureAdapter);
        closeCursor(videoAdapter);
        closeCursor(userAdapter);
        if(localAdapter != null)
        {
            localAdapter.release();
            localAdapter = null;
        }
        mediaHandler = null;
        if(apkReceiver != null)
        {
            unregisterReceiver(apkReceiver);
            apkReceiver = null;
        }
        if(videoObserver != null)
        {
            contentResolver.unregisterContentObserver(videoObserver);
            videoObserver = null;
        }
        if(audioObserver != null)
        {
            contentResolver.unregisterContentObserver(audioObserver);
            audioObserver = null;
        }
        if(imageObserver != null)
        {
            contentResolver.unregisterContentObserver(imageObserver);
            imageObserver = null;
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id){
        // Finds the path of the tapped item for the current page, toggles it in selectedItems, and
        // redraws. Taps on folders, the up entry and inbox categories navigate instead and return
        // early.
        BaseAdapter adapter = (BaseAdapter)parent.getAdapter();
        String key;
        switch(currentTab)
        {
        case 1:
        {
            FileItemTag tag = (FileItemTag)view.getTag();
            ImageView icon = tag.checkView;
            key = tag.filePath;
            break;
        }

        case 4:
        {
            // A null item is the up entry, which goes to the parent directory. A directory is
            // entered after saving the scroll position, and the reload is forced.
            File file = (File)parent.getItemAtPosition(position);
	        if(file == null)
			{
	        	goToParentDir();
	        	forceRefresh = true;
	        	return;
			}
            if(file.isDirectory())
            {
                currentDir = file;
                pathStack.push(fileGrid.getFirstVisiblePosition());
                pathStack.push(0);
                mediaHandler.sendEmptyMessage(4101);
                forceRefresh = true;
                return;
            }
            RowViewHolder holder = (RowViewHolder)view.getTag();
            ImageView icon = holder.statusIcon;
            key = holder.fileName;
            break;
        }

        case 5:
        {
            // On the category list, positions 0 to 6 map to pageState 2 to 8. For example,
            // position 1 sets pageState 3, and the inbox is reloaded with code 10000.
            if(1 == pageState)
            {
	            switch (position) {
	                case 0:
	                    pageState = 2;//DOCS
	 	                break;
	
	                case 1:
	                    pageState = 3;//Pictures
	                	break;
	
	                case 2:
	                    pageState = 4;//audio
	                	break;
	
	                case 3:
	                    pageState = 5;//video
	                	break;
	
	                case 4:
	                    pageState = 6;//apps
	                	break;
	                	
	                case 5:
	                    pageState = 7;//folder
	                	break;
	                	
	                case 6:
	                	pageState = 8;//others
	                	break;
	
	                default:
	                	break;
	            }
	            mediaHandler.sendEmptyMessage(10000);
	            return;
            }
            File file = (File)parent.getItemAtPosition(position);
	        if(file == null)
			{
	        	goToRootDir();
	        	forceRefresh = true;
	        	return;
			}
            if(file.isDirectory())
            {
                rootDir = file;
                pathStack.push(fileGridHidden.getFirstVisiblePosition());
                pathStack.push(0);
                mediaHandler.sendEmptyMessage(10000);
                forceRefresh = true;
                return;
            }
            // In the inbox layout a tapped file is opened instead of selected.
            if(fromWifi == 0) {
            	RowViewHolder holder = (RowViewHolder)view.getTag();
            	FileIconLoader.openFile(this, holder.fileName);
            	return;
            }
            else {
            	RowViewHolder holder = (RowViewHolder)view.getTag();
            	ImageView icon = holder.statusIcon;
            	key = holder.fileName;
            }
            break;
        }
            
        default:
        {
        	RowViewHolder holder = (RowViewHolder)view.getTag();
        	ImageView icon = holder.statusIcon;
        	key = holder.fileName;
        	break;
        }
        }
        // Tapping an item that is already ticked removes it, so a second tap undoes the first.
        if(selectedItems.contains(key)){
        	selectedItems.remove(key);
        }
        else{
        	selectedItems.add(key);
        }
        adapter.notifyDataSetChanged();
        // Only the workspace layout has a gallery to mark with the current page.
        if(fromWifi == 1) {
        	galleryAdapter.setSelectedIndex(currentTab);
            galleryAdapter.notifyDataSetChanged();
        }
        // While at least one path is ticked, the edit bar replaces the title bar and shows the
        // count in a formatted string. Clearing the last tick swaps the bars back.
        if(selectedItems.size() > 0)
        {
            titleBar.setVisibility(8);
            editTitleBar.setVisibility(0);
            editTitleBar.getSelectView().setText(getResources().getString(R.string.ft_text_trans_select, new Object[] {
                Integer.valueOf(selectedItems.size())
            }));
            return;
        } else {
            titleBar.setVisibility(0);
            editTitleBar.setVisibility(8);
            return;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id){
        // Ignored while selection mode is active. Otherwise the path is remembered and an item
        // menu opens. That menu offers check only in the workspace layout, and check plus delete
        // in the inbox.
        if(!editTitleBar.isShown())
        {
            switch(currentTab)
            {
            case 4:
                longPressedPath = ((RowViewHolder)view.getTag()).fileName;
                break;

            case 1:
                longPressedPath = ((FileItemTag)view.getTag()).filePath;
                break;

            default:
            	longPressedPath = ((RowViewHolder)view.getTag()).fileName;
            	break;
            }
            String items[];
            if(fromWifi == 1) {
            	items = (new String[] {
            			getString(R.string.ft_txt_check)
            	});
            } else{
                items = (new String[] {
                    getString(R.string.ft_txt_check), getString(R.string.ft_txt_del)
                });
            }
            switch(currentTab)
            {
            case 4:
            case 5:
            	// On the file and inbox pages the menu gets the File itself. The up entry, which
            	// is null, opens no menu.
            	File file = (File)parent.getItemAtPosition(position);
                if(file != null)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setItems(items, new FileItemMenuListener(this, file));
                    builder.create().show();
                    builder.setCancelable(true);
                }
                break;

            default:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new FolderItemMenuListener(this));
                builder.create().show();
                builder.setCancelable(true);
                break;
            }
        }
        // Returns false, so the long click is reported as not consumed.
        return false;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // Records the gallery position and starts a new DelayedMessageThread that drives
        // RefreshHandler. Each selection starts its own thread.
        selectedPosition = position;
        RefreshHandler refreshHandler = new RefreshHandler(this);
        (new DelayedMessageThread(this, refreshHandler)).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean result = true;
        {
	        // Back first leaves selection mode. In the workspace layout it then climbs to /sdcard
	        // on page 4 or back to the inbox folder on page 5, and only then asks before exiting.
	        // In the inbox it leaves a category before finishing. For example, /sdcard/DCIM goes
	        // to /sdcard, and a second Back at /sdcard shows the exit dialog.
	        if(keyCode == KeyEvent.KEYCODE_BACK)
	        {
	            if(editTitleBar.isShown())
	            {
	                resetSelection();
	            } else if(fromWifi == 1)
	            {
	            	if(4 == currentTab && !currentDir.getPath().equals("/sdcard"))
	            	{
	            		goToParentDir();
	            	}
	            	else if(5 == currentTab && !rootDir.getPath().equals("/sdcard/快传收件箱"))
	            	{
	            		goToRootDir();
	            	}
	            	else
	            	{
	            		showExitConfirm();
	            	}
	            }
	            else if (pageState != 1)
	            {
	            	goToRootDir();
	            }
	            else
	            {
	                finish();
	            }
	        } else{
	            // Back is always consumed and returns true. Every other key goes to the
	            // superclass.
	            result = super.onKeyDown(keyCode, event);
	        }
        }
        return result;
    }
    
    @Override
    public void onNothingSelected(AdapterView parent){
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The id is kept for the dialog callbacks. Only 593 acts here, by opening FileExpressBase,
        // and the superclass always sees the item too.
        menuItemId = item.getItemId();
        switch (menuItemId) {
			case 593:
				Intent intent = new Intent(this, FileExpressBase.class);
				startActivity(intent);
				break;
				
            default:
            	break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The inbox layout redraws its grid on every resume and reloads it when it was never built
        // or forceRefresh is set.
        if(fromWifi == 0) {
            if(docAdapter != null)
            	docAdapter.notifyDataSetChanged();
            if(docAdapter == null || forceRefresh)
            	mediaHandler.sendEmptyMessage(10000);
        }
        else
        {
            // The workspace layout registers this activity with TransferManager and re-counts
            // unread events. The firstResume flag makes the initial load with code 4096 happen
            // only once.
            TransferManager.getInstance().pushActivity(this);
            queryUnread(4104);
            if(firstResume)
            {
                firstResume = false;
                mediaHandler.sendEmptyMessage(4096); 
            }
        }
        // Refreshes the title on every resume, because the connected network and its SSID can
        // change while the screen is paused.
        updateTitleText();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returns false, so the grids still handle their own scrolling and clicks.
        return false;
    }

}
