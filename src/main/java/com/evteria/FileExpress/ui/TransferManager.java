/*
 * Process-wide singleton that connects the transfer engines to the UI. It registers itself as the
 * listener of IpMsgEngine and ConnectionEngine and reposts their callbacks as Messages to its own
 * handlers. Dialogs, toasts, progress and listener callbacks go to the top activity of a stack
 * kept by pushActivity and popActivity, or to the application context when that stack is empty.
 * initEngine loads the native library, wires the listeners, creates folders and stores the local
 * user.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.EngineListener;
import com.evteria.FileExpress.control.EventCallback;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.ConfigStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.EventProvider;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.NetworkAssistant.R;
import com.evteria.NetworkAssistant.WaliApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AvatarLoader;

public final class TransferManager
  implements EngineListener, EventCallback
{
  /**
   * Created on the first getInstance call, after which every call returns the same object.
   */
  private static TransferManager instance;
  String versionSuffix = ".1";
  boolean autoRefresh = true;
  private ProgressDialog progressDialog;
  private Toast toast;
  /**
   * These Handlers are built together with the instance, so they bind to the Looper of the thread
   * that first calls getInstance, and that thread must have one.
   */
  private Handler progressHandler = new ConnectionCheckHandler(this);
  private Handler statusHandler = new WifiStateHandler(this);
  private Handler refreshHandler = new IpMsgHandler(this);
  private Handler engineHandler = new UiMessageHandler(this);
  private ConfigStore userStore;
  /**
   * Ordered list of activities whose last element is treated as the current one for contexts,
   * dialogs and TransStatusListener callbacks.
   */
  List activityStack = new ArrayList();
  /**
   * Filled only by saveTransRecord, mapping the last string argument to the second int; the first
   * value stored for a key is kept.
   */
  HashMap ipToImeiMap = new HashMap();

  public static TransferManager getInstance()
  {
    if (instance == null)
      instance = new TransferManager();
    return instance;
  }

  /**
   * Looks up a string resource through the current context and shows it with showErrorDialog.
   */
  static void access$000(TransferManager paramTransferManager, int paramInt)
  {
    paramTransferManager.showErrorDialog(paramTransferManager.getCurrentContext().getResources().getString(paramInt));
  }

  /**
   * Forwards progress to the top activity cast to TransStatusListener, and drops it when the stack
   * is empty; the Object argument is not passed on.
   */
  static void access$100(TransferManager paramTransferManager, int paramInt1, int paramInt2, Object paramObject)
  {
    if (paramTransferManager.activityStack.size() > 0)
      ((TransStatusListener)paramTransferManager.activityStack.get(-1 + paramTransferManager.activityStack.size())).onTransProgress(paramInt1, paramInt2);
  }

  /**
   * Forwards a status update to the top activity as TransStatusListener; nothing happens when no
   * activity is registered.
   */
  static void access$200(TransferManager paramTransferManager, TStatusData paramTStatusData)
  {
    if (paramTransferManager.activityStack.size() > 0)
      ((TransStatusListener)paramTransferManager.activityStack.get(-1 + paramTransferManager.activityStack.size())).onTransStatusChanged(paramTStatusData);
  }

  /**
   * Creates the directory and any missing parents when the path does not exist yet; the result of
   * mkdirs is not checked.
   */
  private static void ensureDirectory(String paramString)
  {
    File localFile = new File(paramString);
    if (!localFile.exists())
      localFile.mkdirs();
  }

  /**
   * Shows an OK dialog over the current activity with this class's cancel and click listeners. No
   * dialog appears when the stack is empty or when the top activity is RoomListPage or
   * SelectOrCreateWifiPage.
   */
  final void showErrorDialog(String paramString)
  {
    if (this.activityStack.size() <= 0)
      return;
    Activity localActivity = (Activity)this.activityStack.get(-1 + this.activityStack.size());
    if (((localActivity instanceof RoomListPage)) || ((localActivity instanceof SelectOrCreateWifiPage)))
      return;
    new AlertDialog.Builder(getCurrentContext()).setMessage(paramString).setOnCancelListener(new CancelDialogListener(this)).setPositiveButton(android.R.string.ok, new ClickDialogListener(this)).show();
  }

  /**
   * Engine event callback: it wraps the event code and payload in a Message for engineHandler, so
   * handling happens on that handler's thread, and it always returns 0.
   */
  public final int onEvent(int paramInt, Object paramObject)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt;
    localMessage.obj = paramObject;
    this.engineHandler.sendMessage(localMessage);
    return 0;
  }

  /**
   * Replaces any open progress dialog with a new one, then re-arms message 1 on progressHandler
   * for 30 seconds. Calling it twice 10 seconds apart leaves one timeout, 30 seconds after the
   * second call.
   */
  public final void showProgress(int paramInt)
  {
    dismissProgress();
    this.progressDialog = ProgressDialog.show(getCurrentContext(), "", getCurrentContext().getResources().getText(paramInt));
    if (this.progressHandler.hasMessages(1))
      this.progressHandler.removeMessages(1);
    this.progressHandler.sendEmptyMessageDelayed(1, 30000L);
  }

  /**
   * State callback: it puts the state code in what and the value in arg1, then posts the Message
   * to statusHandler.
   */
  public final void onStateChanged(int paramInt1, int paramInt2)
  {
    Message localMessage = new Message();
    localMessage.what = paramInt1;
    localMessage.arg1 = paramInt2;
    this.statusHandler.sendMessage(localMessage);
  }

  /**
   * A second push of the same activity is ignored, so each activity appears only once in the
   * stack.
   */
  public final void pushActivity(Activity paramActivity)
  {
    if (!this.activityStack.contains(paramActivity))
      this.activityStack.add(paramActivity);
  }

  /**
   * Remembers the key on first sight, inserts the event row through EventProvider, and then tells
   * the top activity that its data changed.
   */
  public final void saveTransRecord(Context paramContext, int paramInt1, int paramInt2, String paramString1, String paramString2, String paramString3, long paramLong, String paramString4)
  {
    if (!this.ipToImeiMap.containsKey(paramString4))
      this.ipToImeiMap.put(paramString4, Integer.valueOf(paramInt2));
    EventProvider.insertEvent(paramContext, paramInt1, paramInt2, paramString1, paramString2, paramString3, paramLong, paramString4);
    if (this.activityStack.size() <= 0)
      return;
    ((TransStatusListener)this.activityStack.get(-1 + this.activityStack.size())).onDataChanged(true);
  }

  /**
   * Shows a short toast, since 0 is Toast.LENGTH_SHORT, on the current context.
   */
  public final void showToast(String paramString)
  {
    this.toast = Toast.makeText(getCurrentContext(), paramString, 0);
    this.toast.show();
  }

  public final void setAutoRefresh(boolean paramBoolean)
  {
    this.autoRefresh = paramBoolean;
  }

  /**
   * Does nothing when no dialog exists. Otherwise it dismisses a showing dialog and clears the
   * reference, so the next showProgress starts fresh.
   */
  public final void dismissProgress()
  {
    if (this.progressDialog == null)
      return;
    if (this.progressDialog.isShowing())
      this.progressDialog.dismiss();
    this.progressDialog = null;
  }

  public final void showToast(int paramInt)
  {
    this.toast = Toast.makeText(getCurrentContext(), paramInt, 0);
    this.toast.show();
  }

  /**
   * Removes the activity if present, and an activity that was never pushed is ignored.
   */
  public final void popActivity(Activity paramActivity)
  {
    if (this.activityStack.contains(paramActivity))
      this.activityStack.remove(paramActivity);
  }

  /**
   * Returns the top activity, or the application context when no activity is registered.
   */
  public final Context getCurrentContext()
  {
    if (this.activityStack.size() > 0)
      return (Context)this.activityStack.get(-1 + this.activityStack.size());
    return WaliApplication.getInstance().getApplicationContext();
  }

  /**
   * LoadLibrary runs before any GetHandle call. This object is then registered with both engines,
   * the hotspot is turned off, and the avatar and inbox folders are created. The local user
   * profile is rebuilt from ConfigStore and written to UserDao, and provider state is reset last.
   */
  public final void initEngine()
  {
    this.toast = Toast.makeText(getCurrentContext(), "", 0);
    IpMsgEngine.LoadLibrary();
    IpMsgEngine.GetHandle().SetContext(getCurrentContext());
    IpMsgEngine.GetHandle().setInterface(this);
    IpMsgEngine.GetHandle().GetUserInfo();
    ConnectionEngine.setContext(getCurrentContext());
    ConnectionEngine.getInstance().setListener(this);
    ConnectionEngine.getInstance().toggleHotspot(false, null);
    ensureDirectory(AvatarLoader.getAvatarDir(getCurrentContext()));
    ensureDirectory("/sdcard/快传收件箱");
    this.userStore = ConfigStore.getInstance(getCurrentContext());
    UserData localUserData = new UserData();
    localUserData.nickname = getCurrentContext().getResources().getString(R.string.ft_text_me);
    localUserData.device = this.userStore.getString("device");
    localUserData.email_address = this.userStore.getString("email");
    localUserData.head_icon = this.userStore.getString("photo");
    localUserData.imei = this.userStore.getString("imei");
    localUserData.mac = this.userStore.getString("mac");
    localUserData.phone_number = this.userStore.getString("phone");
    localUserData.exit = 0;
    // Upsert keyed on imei: a new row is inserted when no user matches, otherwise the existing row
    // is updated.
    if (UserDao.queryUser(getCurrentContext(), "imei='" + localUserData.imei + "'") == null)
      UserDao.insertUser(getCurrentContext(), localUserData);
    else
      UserDao.updateUser(getCurrentContext(), localUserData);
    reloadProviders();
  }

  /**
   * Marks every user offline, then closes unfinished events and marks events overdue, in that
   * order, on the current context.
   */
  public final void reloadProviders()
  {
    UserDao.markAllOffline(getCurrentContext());
    EventProvider.finishUnfinishedEvents(getCurrentContext());
    EventProvider.markAllOverdue(getCurrentContext());
  }

  /**
   * Posts 4115 to refreshHandler one second later, with no pending check, so repeated calls queue
   * separate messages.
   */
  public final void scheduleRefresh()
  {
    this.refreshHandler.sendEmptyMessageDelayed(4115, 1000L);
  }

  /**
   * Posts 4116 to refreshHandler one second later; like scheduleRefresh, it does not merge
   * repeated calls.
   */
  public final void scheduleUpdate()
  {
    this.refreshHandler.sendEmptyMessageDelayed(4116, 1000L);
  }
}
