/*
 * Sends one event to the stat host and keeps it when sending fails: every path that does not reach
 * StatsUploadCallback stores it with saveStat, which ignores -1 ids.
 */
package cn.obtevel.android.ad;

import android.content.Context;

import org.json.JSONObject;

import unnamed.PacketCodec;
import unnamed.RequestTask;
import unnamed.RequestTaskFactory;
import unnamed.SdkUtils;

/**
 * Sends the stored stats plus one new event to the stat host; StatsUploadCallback clears or keeps
 * them by the answer.
 */
final class ClickReportTask implements Runnable {
	final AdController owner;
	private final AdRequester requester;
	private final Context context;
	private final int planId;
	private final int matId;
	private final int type;

	ClickReportTask(AdRequester requester, Context context, int planId, int matId, int type) {
		this.requester = requester;
		this.owner = requester.getConfig();
		this.context = context;
		this.planId = planId;
		this.matId = matId;
		this.type = type;
	}

	@Override
	public final void run() {
		// Once the response has gone to the callback, a later exception must not store the event a
		// second time.
		boolean handedOver = false;
		try {
			String statHost = AdConfig.getInstance().getUserAgent();
			String data = requester.buildClickRequest(context, planId, matId, type, true);
			if (statHost == null || data == null) {
				// No stat host yet: the event waits in the database for the next report.
				AdDatabase.getInstance(context).saveStat(planId, matId, type);
				return;
			}
			JSONObject key = new JSONObject();
			key.put("key", AdConfig.getInstance().getAppKey(context));
			// The app key is packed as a JSON object beside the request data.
			byte[] packet = PacketCodec.buildPacket(context, data, key.toString(), AdRequester.statServiceName);
			RequestTask task = RequestTaskFactory.create(statHost, null,
					DeviceInfo.getInstance().getUserAgent(context), null, 30 * 1000, packet);
			task.configureProxy(context);
			// Without a valid task no response is read, and the event is stored instead.
			if (task.isValid()) {
				task.getResponseBytes();
				handedOver = true;
				new StatsUploadCallback(this, context, planId, matId, type).onResponse(task);
			} else {
				AdDatabase.getInstance(context).saveStat(planId, matId, type);
			}
		} catch (Exception e) {
			SdkUtils.logException(e);
			// Saving can fail too; that error is only logged, so the task still ends.
			if (!handedOver) {
				try {
					AdDatabase.getInstance(context).saveStat(planId, matId, type);
				} catch (Exception saveError) {
					SdkUtils.logException(saveError);
				}
			}
		}
	}
}
