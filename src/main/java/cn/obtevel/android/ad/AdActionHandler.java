/*
 * Carries out the click actions attached to an ad. execute stores the controller, the ad and the
 * controller's context, then passes each action that has a type and a resolvable intent to
 * doAction. doAction first checks that some activity can handle the intent, then opens a URL (in
 * the browser, directly, or through the APK install-or-download flow), launches an app, or simply
 * starts the intent. The URL branch fills the params map with id, appname and filename, and
 * downloadApp later reads appname and filename back from it, so the download paths depend on that
 * branch having run first.
 */
package cn.obtevel.android.ad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;

import unnamed.ApkDownloader;
import unnamed.SdkUtils;

final class AdActionHandler {
	private Context context = null;
	private AdController container = null;
	private AdInfo adInfo = null;
	/**
	 * Shared between doAction, which writes id, appname and filename, and downloadApp and the
	 * dialogs, which read appname and filename back.
	 */
	private MapHolder params = null;

	AdActionHandler() {
		this.params = new MapHolder();
	}

	/**
	 * Static accessor that lets other classes in the package reach the private controller, for
	 * example listeners holding this handler.
	 */
	static AdController getContainer(AdActionHandler paramAdActionHandler) {
		return paramAdActionHandler.container;
	}

	/**
	 * Package entry point into the private downloadApp, taking the same APK URL that doAction
	 * handed to the button or dialog listener.
	 */
	static void startDownload(AdActionHandler paramAdActionHandler,
			String paramString) {
		paramAdActionHandler.downloadApp(paramString);
	}

	private void downloadApp(String url) {
		SdkUtils.logInfo(this, "开始下载应用！！ url:" + url);
		
        // 发送点击回调
		AdRequester requester = new AdRequester(container);
		// The click report goes out before the download starts and reads adInfo and container, so
		// execute must have set both first.
		requester.sendClickReport(context, adInfo.getPlanId(), 
				adInfo.getMatId(), 2);
        
		ApkDownloader.download(url, (String) this.params.getMap().get("filename"),
				(String) this.params.getMap().get("appname"), this.context,
				new DefaultLoadListener());
	}

	/**
	 * Returns true once the intent has been started or handed to the install, dialog or download
	 * path, even when only a dialog was shown. Returns false when no activity resolves, when
	 * launching an app throws, or on any other exception.
	 */
	private boolean doAction(Intent paramIntent, AdClickAction paramAdClickAction) {
		String targetType = paramAdClickAction
				.getTargetType();
		String actionType = paramAdClickAction
				.getActionType();
		boolean placementInfo = paramAdClickAction
				.isInstallConfirm();
		int confirmStyle = paramAdClickAction
				.getConfirmType();

		// MATCH_DEFAULT_ONLY only counts activities that accept the default category, so an intent
		// that only an explicit chooser could open is rejected here and no branch runs.
		if (context.getPackageManager().resolveActivity(paramIntent,
				PackageManager.MATCH_DEFAULT_ONLY) == null) {
			Log.e("UMOBSDK", "无法执行制定的intent:  "
					+ paramIntent.getAction());
			return false;
		}

		try {
			if (ActionType.ACTION_URL.getValue().equals(actionType)) {
				String url = paramIntent.getDataString();
				SdkUtils.logInfo(this, "打开目标URL：" + url);
				
				this.params.getMap().put("id",
						adInfo.getAdKey());
				this.params.getMap().put("appname",
						paramAdClickAction.getAppName());
				this.params.getMap().put("filename",
						paramAdClickAction.getFileName());

				// ordinal() is the constant's position in ActionKind's declaration, so cases 3, 4
				// and 5 follow that enum's order; reordering or inserting constants there changes
				// which branch runs.
				switch (ActionKind.fromValue(targetType).ordinal()) {
				case 4:
					if (DeviceInfo.getInstance().isPackageInstalled(context, "com.android.browser")) {
						SdkUtils.logVerbose(this, "使用Chrom浏览器打开链接");
						paramIntent.setClassName("com.android.browser",
								"com.android.browser.BrowserActivity");
					}

					// Re-resolving after the browser class was pinned catches a pinned activity
					// that cannot be resolved. Clearing the component turns the intent back into
					// an implicit one, so the system picks a handler instead.
					if (context.getPackageManager().resolveActivity(
							paramIntent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
						SdkUtils.logDebug("默认浏览器不存在...");
						paramIntent.setComponent(null);
					}

					context.startActivity(paramIntent);
					break;
				case 5:
					context.startActivity(paramIntent);
					break;
				case 3:
					String fileName = paramAdClickAction.getFileName();
					SdkUtils.logVerbose(this, "开始下载事件处理");
					
					// 如果已经下载，则不再下载，直接启动安装
					Intent startAppIntent = ApkDownloader.getInstallIntent(context, url, fileName);
					// A null install intent means no finished download was found, so control falls
					// to the confirm-or-download path below.
					if (startAppIntent != null) {
						SdkUtils.logVerbose(this,
								(String) this.params.getMap().get("appname")
										+ "：已下载");
						// With install confirmation on, the stored intent only starts from the
						// dialog's positive button; otherwise installation starts at once.
						if (placementInfo) {
							new AlertDialog.Builder(this.context)
									.setTitle("安装")
									.setMessage(
											(String) this.params.getMap().get(
													"appname")
													+ "已经下载"
													+ "是否现在安装?")
									.setNegativeButton("否",
											new AdDialogListener())
									.setPositiveButton("是",
											new OpenIntentClickListener(this,
													startAppIntent)).show();
						} else {
							this.context.startActivity(startAppIntent);
						}
					} else {
						if (placementInfo) {

							switch (confirmStyle) {
							// 用户自己点击
							case 0:
								// setOnClickListener replaces any listener already on the ad
								// button, so the download waits for the user's next tap on it.
								this.container.getAdButton().setOnClickListener(
												new ActionClickListener(this,
														url));
								break;
							// 弹框确认下载
							default:
								// Any confirmStyle other than 0, negative values included, shows
								// this dialog. Only the positive button receives the URL.
								new AlertDialog.Builder(this.context)
										.setMessage(
												"是否下载"
														+ (String) this.params.getMap().get("appname") + "?")
										.setPositiveButton(
												"确定",
												new DownloadDialogListener(this, url))
										.setNegativeButton("取消",
												new NoOpDialogListener()).show();
								break;
							}

						} else {
							// With no confirmation required, the click report and download start
							// immediately on this call.
							downloadApp(url);
						}
					}
					break;
				default:
					// Any ActionKind other than the three handled above just starts the resolved
					// intent.
					this.context.startActivity(paramIntent);

				}

			}
			else if (ActionType.ACTION_LAUNCH_APP.getValue()
					.equals(actionType)) {
				SdkUtils.logInfo(this, "执行app:" + paramIntent.toString());
				// The inner catch makes a failed app launch return false without reaching the
				// outer "Error happened" log.
				try {
					this.context.startActivity(paramIntent);
				} catch (Exception e) {
					SdkUtils.logException(e);
					return false;
				}
			} else {
				this.context.startActivity(paramIntent);

			}

			return true;
		} catch (Exception f) {
			Log.e("UMOBSDK", "Error happened in doAction!");
			SdkUtils.logException(f);
		}
		return false;
	}

	static Context getContext(AdActionHandler paramAdActionHandler) {
		return paramAdActionHandler.context;
	}

	/**
	 * Sets the shared state before any action runs, because doAction and downloadApp read it.
	 * Returns true even when every action was skipped or failed. It returns false only when
	 * something throws here, such as a null action list in the loop.
	 */
	protected final boolean execute(AdController adController, AdInfo paramAdInfo) {
		try {
			this.container = adController;
			this.adInfo = paramAdInfo;
			this.context = this.container.getContext();
			ArrayList<AdClickAction> actions = (ArrayList<AdClickAction>) paramAdInfo
					.getActions();

			for (AdClickAction elem : actions) {
				if (elem.getActionType() == null) {
					SdkUtils.logError(this, "非法的动作类型");
				} else if (!elem.isResolvable()) {
					SdkUtils.logError(this, "运行软件失败，原因是没有建立app的intent");
				} else {
					SdkUtils.logInfo(this, "执行点击动作");
					doAction(elem.getIntent(), elem);
				}
			}

			return true;
		} catch (Exception localException) {
			SdkUtils.logException(localException);
		}
		return false;
	}

}
