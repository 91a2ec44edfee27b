package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evteria.NetworkAssistant.ui.act.ZActNewUpdate;

/**
 * Asks the version server (VersionUpdateRequest) for a newer client on its own thread. A newer
 * version opens the update dialog (ZActNewUpdate) and goes to onResult(version, message, page);
 * none goes to onFinish (a ManualType check also says so); no answer goes to onCancel. The
 * callback runs on the main thread.
 */
public final class UpdateChecker implements Runnable {
	private final Context context;
	private final UpdateType type;
	private final UpdateCallback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateChecker(Context context, UpdateType type, UpdateCallback callback) {
		this.context = context;
		this.type = type;
		this.callback = callback;
		new Thread(this).start();
	}

	@Override
	public final void run() {
		final Holder error = new Holder(0);
		final UpdateInfo info = RemoteApi.fetchResult(this.context, PreferenceStore.getInstance(),
				new UpgradeServer().getUrl(), error);
		this.handler.post(new Runnable() {
			@Override
			public void run() {
				int code = ((Integer) error.getValue()).intValue();
				if (info != null) {
					TaskInfo.setTaskList(info.marketList);
					Intent intent = new Intent(context, ZActNewUpdate.class);
					intent.putExtra("message", info.message);
					intent.putExtra("messagePage", info.messagePage);
					intent.putExtra("dpath", info.downloadPath);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
					callback.onResult(info.versionNumber, info.message, info.messagePage);
				} else if (code == -1 || code == -2) {
					callback.onCancel();
				} else {
					if (type == UpdateType.ManualType) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
					callback.onFinish();
				}
			}
		});
	}
}
