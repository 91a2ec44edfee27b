/*
 * Runs a download speed test and shows it live. The test button or a site picked from a context
 * menu sets selectedUrl and starts SpeedTestThread, which opens the HTTP connection, starts
 * SpeedMonitorThread and then reads and discards data until the shared stopped flag is set. The
 * monitor samples the device traffic counter once a second and posts each sample to the
 * main-thread handler. After ten samples, or when the network is lost or changes, it sends a
 * completion or error message and stops the reader. The handler draws the samples, locks the
 * two-button bar while a test runs and unlocks it at the end.
 */
package com.evteria.NetworkAssistant;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.evteria.NetworkAssistant.core.InterfaceTools;
import com.evteria.NetworkAssistant.menu.TMenuBar;
import com.evteria.NetworkAssistant.views.BaseTitleView;
import com.evteria.NetworkAssistant.views.ButtonClickListener;
import com.evteria.NetworkAssistant.views.MenuButtonBar;
import com.evteria.NetworkAssistant.views.SpeedTableView;
import com.evteria.NetworkAssistant.views.SpeedView;

import unnamed.LocaleHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeedActivity extends NetBaseActivity implements AdapterView.OnItemClickListener, ButtonClickListener {
	SpeedView speedView;
	SpeedTableView speedTable;
	TMenuBar menuBar;
	MenuButtonBar buttonBar;
	/**
	 * Rows of {display label, test URL}; the row index is also the context menu item id and the
	 * value of selectedIndex.
	 */
	String[][] speedSites;
	// 选中哪个网址
	int selectedIndex = 0;
	/**
	 * Null until a site is picked; the test button then falls back to row selectedIndex.
	 */
	String selectedUrl = null;
	// 设备是否就绪
	boolean ready = true;
	ProgressDialog progressDialog;
	long downloadedBytes, totalBytes, elapsedTime;
	/**
	 * Shared stop flag, set by requestStop, onStop, the back key and errors and read by the reader
	 * loop on another thread, hence volatile.
	 */
	volatile boolean stopped;
	String lastUrl;

	/**
	 * 网速测试线程
	 * 
	 * 
	 */
	class SpeedTestThread extends Thread {
		/**
		 * Only sets the shared flag; the reader notices it once its current read returns.
		 */
		public void requestStop() {
			stopped = true;
		}

		public void run() {
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			try {
				// BEGIN is posted before anything can fail, so the handler locks the buttons even
				// when the connection then errors out.
				handler.sendMessage(handler.obtainMessage(MESSAGE_BEGIN));
				// Cleared here so a stop left over from an earlier run or from onStop does not end
				// this run at once.
				stopped = false;
				URL httpUrl = new URL(selectedUrl);
				conn = (HttpURLConnection) httpUrl.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(30000);
				// A non-200 reply ends the run with an error before any monitor is started.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					handler.sendMessage(handler.obtainMessage(MESSAGE_ERROR,
							getResources().getString(R.string.speed_text15)));
					return;
				}
				// The monitor starts only after a 200 reply, so its ten-second window covers just
				// the download.
				startMonitor(this);
				byte[] buf = new byte[1024 * 10];
				inputStream = conn.getInputStream();
				while (!stopped) {
					// The bytes are thrown away; the speed comes from the system traffic counters
					// the monitor reads, not from this loop.
					inputStream.read(buf);
					yield();
				}
			} catch (Exception e) {
				Log.d("SpeedActivity", String.valueOf(e.getMessage()));
				handler.sendMessage(handler
						.obtainMessage(MESSAGE_ERROR, getResources().getString(R.string.speederror5)));
				stopped = true;
				e.printStackTrace();
			} finally {
				try {
					// If the URL or the connection failed, conn is null and the resulting
					// exception is swallowed here.
					conn.disconnect();
				} catch (Exception e) {
				}
			}
			stopped = true;
		}
	}

	// 网速检测线程
	private SpeedMonitorThread monitorThread;

	/**
	 * 开始启动检测线程
	 * 
	 * @param thread
	 */
	private void startMonitor(SpeedTestThread thread) {
		// 开始检测网速
		monitorThread = new SpeedMonitorThread(SpeedActivity.this, thread);
		// Stored in monitorThread so that onDestroy can cancel the latest monitor; this runs on
		// the reader thread.
		monitorThread.start();
	}

	/**
	 * 显示错误信息
	 * 
	 * @param msg
	 */
	final void showError(String msg) {
		// Runs on the main thread through MESSAGE_ERROR; the buttons are re-enabled only in zh
		// locales because buttonBar is built only there.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle(R.string.speederror);
		dialog.setMessage(msg);
		dialog.show();
		if (LocaleHelper.getLanguage() != null
				&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
			buttonBar.getLeftButton().setEnabled(true);
			buttonBar.getRightButton().setEnabled(true);
		}
		ready = true;
	}

	/**
	 * 开始测试
	 * 
	 */
	final void startTest() {
		// Clears the chart before each run so points from the previous test do not remain.
		speedTable.clearPoints();
		SpeedTestThread dl = new SpeedTestThread();
		dl.start();
	}

	/**
	 * The test button (flag 1) tests with the chosen site; the site button (flag 2) opens the list
	 * of sites.
	 */
	public void onButtonClick(int flag) {
		// Flag 2 exists only in the zh layout; its right button carries the site context menu
		// built in initLayout.
		if (flag == 2) {
			openContextMenu(buttonBar.getRightButton());
			return;
		}
		if (selectedUrl == null) {
			// A first run with no site picked uses row selectedIndex, which is 0 by default.
			selectedUrl = speedSites[selectedIndex][1];
		}
		startTest();
	}

	// 错误提醒
	public void showSpeedError(int error) {
		// Both codes show the same prompt; the code only decides which follow-up message the
		// positive button shows in showRetryDialog.
		if (error == 1) {
			showRetryDialog(getResources().getString(R.string.speed_text12), 1);
		} else if (error == 2) {
			showRetryDialog(getResources().getString(R.string.speed_text12), 2);
		}
	}

	public void showMessage(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton(getResources().getString(R.string.more_text5), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	public void showRetryDialog(String msg, final int type) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(msg);
		builder.setPositiveButton(getResources().getString(R.string.speed_text13), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Type 1 shows speed_text17 and any other type shows speed_text19.
				if (1 == type) {
					showMessage(getResources().getString(R.string.speed_text17));
				} else {
					showMessage(getResources().getString(R.string.speed_text19));
				}
			}
		});
		builder.setNegativeButton(getResources().getString(R.string.speed_text14), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling re-enables the zh-only buttons; buttonBar is checked because
				// clearViews may have set it to null.
				if (buttonBar != null && LocaleHelper.getLanguage() != null
						&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
					buttonBar.getLeftButton().setEnabled(true);
					buttonBar.getRightButton().setEnabled(true);
				}
			}
		});
		builder.show();
	}

	@Override
	protected void initLayout(boolean flag) {
		// Always passes true to the base layout, whatever flag is.
		super.initLayout(true);
		int height;
		speedSites = new String[][] {
				{ getResources().getString(R.string.speed_text1),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=youku" },
				{ getResources().getString(R.string.speed_text2),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=cntv" },
				{ getResources().getString(R.string.speed_text3),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=ku6" },
				{ getResources().getString(R.string.speed_text4),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=tudou" },
				{ getResources().getString(R.string.speed_text5),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=56" },
				{ getResources().getString(R.string.speed_text6),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=qiyi" },
				{ getResources().getString(R.string.speed_text7),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=sina" },
				{ getResources().getString(R.string.speed_text8),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=joy" },
				{ getResources().getString(R.string.speed_text9),
						"http://speedtest.example/napcontrol/FTServlet?language=zh&platform=android&site=cntv" }

		};
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		BaseTitleView title = new BaseTitleView(this);
		titleLayout.addView(title, params);
		title.getTitleView().setText(R.string.speed);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		speedView = new SpeedView(this);
		// 这里添加不同的网络标示
		String netName = getNetworkName();
		if (netName != null) {
			speedView.setModeText(netName);
		}
		contentLayout.addView(speedView, param);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		speedTable = new SpeedTableView(this);
		contentLayout.addView(speedTable, lp1);
		float den = getResources().getDisplayMetrics().density;
		// A 40dp bar with a 20dp top margin; at density 1.5 that is a 60px height and a 30px
		// margin.
		height = (int) (den * 40f);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
		lp2.setMargins(0, (int) (20 * den), 0, 0);
		// zh locales get a two-button bar (test, site list) whose right button owns the context
		// menu. Other locales get a single test button and buttonBar stays null, which is why
		// later code checks the language or null first.
		if (LocaleHelper.getLanguage() != null
				&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
			buttonBar = new MenuButtonBar(this, -1, getResources().getString(R.string.button1),
					getResources().getString(R.string.button2), R.drawable.btn_test_down, R.drawable.btn_test_down, 1,
					R.drawable.button_selector_test, 2);
			buttonBar.setListener(this);
			buttonBar.getRightButton().setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
					for (int i = 0; i < speedSites.length; i++) {
						// The item id is the row index, which onContextItemSelected uses to look
						// up the URL.
						menu.add(0, i, 0, speedSites[i][0]);
					}
				}
			});
			contentLayout.addView(buttonBar, lp2);
		} else {
			MenuButtonBar mb = new MenuButtonBar(this, -1, getResources().getString(
					R.string.button1), 1, R.drawable.button_selector_test);
			mb.setListener(this);
			contentLayout.addView(mb, lp2);
		}

		// 菜单
		RelativeLayout.LayoutParams menuBarParam1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				dpToPx(50));
		menuBarParam1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		menuBar = new TMenuBar(this, menuClickListener);
		menuBar.setButtonSelected(true, 3);
		menuLayout.addView(menuBar, menuBarParam1);

	}

	/**
	 * 菜单点击响应
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Every other tab goes back to MainManager with a target extra and finishes this
			// screen; the speed tab does nothing because it is already shown.
			switch (view.getId()) {
			case TMenuBar.TRAFFIC_ID:
				Intent intent = new Intent(SpeedActivity.this, MainManager.class);
				intent.putExtra("target", "sm");
				intent.putExtra(NetActivity.START_NOTIFY, true);
				intent.putExtra("do", "chain");
				startActivityForResult(intent, MainManager.REQUEST_REDIRECT);
				finish();
				break;
			case TMenuBar.SPEED_ID:
				break;
			case TMenuBar.SETTING_ID:
				Intent intent2 = new Intent(SpeedActivity.this, MainManager.class);
				intent2.putExtra("do", "chain");
				intent2.putExtra("target", "setting");
				intent2.putExtra(NetActivity.START_NOTIFY, true);
				intent2.putExtra("action", "intent_global_setting");
				startActivityForResult(intent2, MainManager.REQUEST_REDIRECT);
				finish();
				break;
			case TMenuBar.FEATURE_ID:
				Intent intent3 = new Intent(SpeedActivity.this, MainManager.class);
				intent3.putExtra("do", "chain");
				intent3.putExtra("target", "feature");
				intent3.putExtra(NetActivity.START_NOTIFY, true);
				intent3.putExtra("action", "intent_global_feature");
				startActivityForResult(intent3, MainManager.REQUEST_REDIRECT);
				finish();
				break;
			case TMenuBar.MORE_ID:
				Intent intent4 = new Intent(SpeedActivity.this, MainManager.class);
				intent4.putExtra("do", "chain");
				intent4.putExtra("target", "more");
				intent4.putExtra(NetActivity.START_NOTIFY, true);
				intent4.putExtra("action", "intent_global_more");
				startActivityForResult(intent4, MainManager.REQUEST_REDIRECT);
				finish();
				break;
			}
		}
	};

	/**
	 * Message codes posted by the two worker threads to handler.
	 */
	private static final int MESSAGE_PROGRESS = 0;
	// 测试开始
	private static final int MESSAGE_BEGIN = 3;
	// 测试完毕
	private static final int MESSAGE_COMPLETE = 1;
	// 测试出错
	private static final int MESSAGE_ERROR = 2;

	/**
	 * Built on the thread that constructs the activity, so the UI updates sent from both worker
	 * threads run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_PROGRESS:
				// Progress can arrive after clearViews or onDestroy set the views to null; such
				// samples are dropped.
				if (speedTable == null || speedView == null) {
					break;
				}
				long tms = msg.getData().getLong("speed");
				long tsa = msg.getData().getLong("avgspeed");
				int ts = msg.getData().getInt("second");
				String net = msg.getData().getString("net");
				// The x value is the sample's second (0 to 10); the y value is that second's
				// traffic delta cast to int.
				speedTable.setPoint(ts, (int) tms);
				turnvalue(tms, speedView);
				break;
			case MESSAGE_COMPLETE:
				finishAnimation();
				if (buttonBar != null && LocaleHelper.getLanguage() != null
						&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
					buttonBar.getLeftButton().setEnabled(true);
					buttonBar.getRightButton().setEnabled(true);
				}
				break;
			case MESSAGE_ERROR:
				finishAnimation();
				showError((String) msg.obj);
				break;
			case MESSAGE_BEGIN:
				if (buttonBar != null && LocaleHelper.getLanguage() != null
						&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
					buttonBar.getLeftButton().setEnabled(false);
					buttonBar.getRightButton().setEnabled(false);
				}
				break;
			}
			super.handleMessage(msg);
		}

		/**
		 * 停止动画
		 * 
		 */
		private void finishAnimation() {
			// 停止动画
			if (speedView != null)
				speedView.setAnim(false);
		}

		/**
		 * 设置卷轴数值
		 * 
		 * @param value
		 * @param sv
		 */
		private void turnvalue(long value, SpeedView sv) {
			// Values up to 100 are scaled up before display: 40 becomes 48, 70 becomes 77 and 90
			// becomes 94 (94.5 truncated). Values above 100 pass unchanged.
			if (value <= 50) {// 手机网速
				value = (long) (value * 1.2);
			} else if (50 < value && value <= 80) {
				value = (long) (value * 1.1);
			} else if (80 < value && value <= 100) {
				value = (long) (value * 1.05);
			}
			sv.setSpeed(value);
		}
	};

	class SpeedMonitorThread extends Thread {
		/**
		 * Set from the main thread by cancel and read by this thread after each sleep.
		 */
		private volatile boolean cancelled = false;
		private SpeedTestThread testThread;
		private Context context;

		public SpeedMonitorThread(Context context, SpeedTestThread dt) {
			testThread = dt;
			this.context = context;
		}

		/**
		 * Stops both threads; does nothing if no reader was given.
		 */
		public void cancel() {
			if (testThread != null) {
				cancelled = true;
				testThread.requestStop();
			}
		}

		@Override
		public void run() {
			System.out.println(System.currentTimeMillis());
			long total, ts;
			int second = 0;
			String nov = "";
			String cat = getResources().getString(R.string.threeg);
			String wifi = getResources().getString(R.string.speedwifi);
			boolean wifiOr = false;

			// 获取网络连接管理器
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 获取当前网络信息
			NetworkInfo info = manager.getActiveNetworkInfo();
			// No active network at the start: report an error and stop the reader.
			if (info == null) {
				handler.sendMessage(handler
						.obtainMessage(MESSAGE_ERROR, getResources().getString(R.string.speederror1)));
				if (testThread != null)
					testThread.requestStop();
				return;
			}
			int type = info.getType();
			// 根据网络类型来区分
			if (type == ConnectivityManager.TYPE_MOBILE) {// 表示当前网络信息为 GPRS
				// Every type other than mobile counts as Wi-Fi and uses the Wi-Fi counter.
				nov = cat;
				total = InterfaceTools.getMobileTotalTraffic();
			} else {
				wifiOr = true;
				nov = wifi;
				total = InterfaceTools.getWifiTotalTraffic();
			}
			// A zero sample at second 0 draws the chart origin before the first real reading.
			Message mes = handler.obtainMessage(MESSAGE_PROGRESS);
			mes.getData().putLong("speed", 0);
			mes.getData().putLong("avgspeed", 0);
			mes.getData().putInt("second", 0);
			mes.getData().putString("net", nov);
			handler.sendMessage(mes);
			long st = System.currentTimeMillis();
			// total keeps the start value for the average, while ltotal moves each second for the
			// per-second delta.
			long ltotal = total;
			while (!cancelled) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked again after sleeping so a cancel during the wait sends no further
				// message.
				if (cancelled)
					break;
				info = manager.getActiveNetworkInfo();
				if (info == null) {
					handler.sendMessage(handler
							.obtainMessage(MESSAGE_ERROR, getResources().getString(R.string.speederror2)));
					if (testThread != null)
						testThread.requestStop();
					break;
				} else {
					// 判断在测试网速过程中有没切换网络
					if (info.getType() != type) {
						handler.sendMessage(handler.obtainMessage(MESSAGE_ERROR,
								getResources().getString(R.string.speederror2)));
						if (testThread != null)
							testThread.requestStop();
						break;
					} else {
						long current;
						if (!wifiOr) {
							current = InterfaceTools.getMobileTotalTraffic();
						} else {
							current = InterfaceTools.getWifiTotalTraffic();
						}
						// 求平均值
						long avg = (current - total) / ((System.currentTimeMillis() - st) / 1000);
						// The delta since the previous sample is the speed for this second.
						ts = current - ltotal;
						second++;
						ltotal = current;
						Message m = handler.obtainMessage(MESSAGE_PROGRESS, (int) ts, (int) ts, nov);
						m.getData().putLong("speed", ts);
						m.getData().putLong("avgspeed", avg);
						m.getData().putInt("second", second);
						m.getData().putString("net", nov);
						handler.sendMessage(m);
						// Ten samples, about ten seconds, complete the test and stop the reader.
						if (second >= 10) {
							handler.sendEmptyMessage(MESSAGE_COMPLETE);
							testThread.requestStop();
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 释放视图引用
	 */
	@Override
	protected void clearViews() {
		// The views are set to null before the base clear so late handler messages see null and
		// skip drawing.
		speedView = null;
		speedTable = null;
		buttonBar = null;
		super.clearViews();
		System.gc();
	}

	// 得到顶端显示的网络名称
	public String getNetworkName() {
		String cat = getResources().getString(R.string.threeg);
		String wifi = getResources().getString(R.string.speedwifi);
		String no = getResources().getString(R.string.notnet);
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// No active network gives the notnet label.
		if (activeNetInfo == null) {
			return no;
		} else {
			int type = activeNetInfo.getType();
			// Every active type other than Wi-Fi is shown as the mobile label.
			if (type == ConnectivityManager.TYPE_WIFI) {
				return wifi;
			} else {
				return cat;
			}
		}
	}

	/**
	 * 选中测试地址
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int which = item.getItemId();
		// The item id is the row index assigned in initLayout.
		selectedUrl = speedSites[which][1];
		startTest();
		// Locks the buttons at once; the reader's BEGIN message does the same again shortly after.
		if (LocaleHelper.getLanguage() != null
				&& ("ZH".equals(LocaleHelper.getLanguage()) || "zh".equals(LocaleHelper.getLanguage()))) {
			buttonBar.getLeftButton().setEnabled(false);
			buttonBar.getRightButton().setEnabled(false);
		}
		return super.onContextItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		speedTable = null;
		speedView = null;
		// Cancelling the monitor also sets the stop flag, so the reader leaves its loop.
		if (monitorThread != null)
			monitorThread.cancel();
		super.onDestroy();
	}

	/**
	 * 监听地址选择
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used directly as a speedSites row.
		selectedUrl = speedSites[position][1];
		startTest();
	}

	// 点击硬件取消按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back sets the stop flag so the reader leaves its loop; the default back handling
			// still runs afterwards.
			if (!stopped) {
				stopped = true;
			}
			if (stopped) {
			}
			break;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onStart() {
		super.onStart();
		getWindow().setWindowAnimations(0);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.logEvent("page_speed");
	}

	@Override
	public void onStop() {
		super.onStop();
		// Leaving the screen stops the reader; the monitor is cancelled only in onDestroy.
		stopped = true;
		FlurryAgent.onEndSession(this);
	}

}
