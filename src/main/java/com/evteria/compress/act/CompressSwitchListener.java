/*
 * Handles the compression switch on the settings list. On a mobile-only connection it starts or
 * stops the proxy through ActCompressSetting, checking the access point first above SDK 13 and
 * asking the user to create or switch it by hand when needed. On Wi-Fi, or with no mobile data, it
 * only saves the chosen state. Dialog confirms hand off to ApnGuiderLauncher, ApnSettingsFallback
 * and ApnSettingsOpener.
 */
package com.evteria.compress.act;

import com.evteria.NetworkAssistant.ui.control.item.SwitchListItem.SwitchView;
import com.evteria.NetworkAssistant.ui.layout.SwitchChangeListener;

import unnamed.ConfirmDialog;
import unnamed.NetUtils;
import unnamed.NetworkUtil;

/**
 * 压缩服务开关处理器
 */
final class CompressSwitchListener implements SwitchChangeListener {

	final ActCompressSetting setting;

	CompressSwitchListener(ActCompressSetting compressSetting) {
		setting = compressSetting;
	}

	@Override
	public final void onSwitchChanged(int position, SwitchView currentSwitch,
			boolean compressOn) {
		// The switch is disabled while the change is handled; setCompressEnabled(1, true), here
		// and in the proxy result tasks, enables it again.
		currentSwitch.setEnabled(false);
		// Only position 1 has an action.
		switch (position) {
		case 1:
			if (!NetUtils.isWifiConnected(setting)
					&& NetUtils.isMobileConnected(setting)) {
				if (compressOn) {
					// Above SDK 13 the access point is checked before the proxy is configured; at
					// 13 or below the proxy config is applied at once.
					if (NetworkUtil.getSdkVersion() > 13) {
						disableShrinkApnConfirm();
					} else {
						setting.applyProxyConfig();
					}
				} else {
					if (NetworkUtil.getSdkVersion() > 13) {
						if (ActCompressSetting.access$500(setting)) {
							String apnNotice = "推荐使用移动cmnet";
							// A carrier not matched below keeps the cmnet suggestion set above.
							if (NetworkUtil.isCmcc()) {
								apnNotice = "推荐使用移动cmnet";
							} else if (NetworkUtil.isUnicom()) {
								apnNotice = "推荐使用移动3gnet/uninet";
							} else if (NetworkUtil.isTelecom()) {
								apnNotice = "推荐使用移动ctnet";
							}
							StringBuffer sBuffer = new StringBuffer();
							sBuffer.append("关闭压缩服务需将接入点切换回原手机接入点(")
									.append(apnNotice)
									.append("),否则会影响正常上网,您的手机不支持自动切换,建议您手动切换.");
							new ConfirmDialog(setting, "提示", sBuffer
									.toString(), null, "去切换", "取消",
									new ApnSettingsOpener(this));
						} else {
							ActCompressSetting.access$600(setting);
						}
					} else {
						ActCompressSetting.access$600(setting);
					}
				}
			} else {
				// Without a mobile-only link no proxy is started or stopped: both flags are saved
				// and the switch is enabled and set to the chosen state.
				if (compressOn) {
					setting.settings.putString("advanceProxy", String
							.valueOf(true));
					setting.settings.putString("compress_service_onoff", String
							.valueOf(true));
					setting.settings.commit();
					setting.netQuickenLayout.setCompressEnabled(1, true);
					setting.netQuickenLayout.setSwitchSelected(1, true);
				} else {
					setting.settings.putString("advanceProxy", String
							.valueOf(false));
					setting.settings.putString("compress_service_onoff", String
							.valueOf(false));
					setting.settings.commit();
					setting.netQuickenLayout.setCompressEnabled(1, true);
					setting.netQuickenLayout.setSwitchSelected(1, false);
				}
			}
			break;
		}
	}

	/**
	 * 启用压缩服务前检查接入点
	 */
	private void disableShrinkApnConfirm() {
		// When access$700 is false a dialog offers the creation guide; when access$500 is true the
		// proxy config is applied directly; otherwise a dialog offers the APN settings.
		if (!ActCompressSetting.access$700(setting)) {
			String content = "启用压缩服务,需要创建“蓝鲸”接入点,使用此接入点才能为您节省并压缩流量.您的手机不支持自动创建,建议您手动创建.";
			new ConfirmDialog(setting, "提示", content, null, "去创建", "取消",
					new ApnGuiderLauncher(this));
		} else if (ActCompressSetting.access$500(setting)) {
			setting.applyProxyConfig();
		} else {
			String content = "启用压缩服务,需确保当前接入点为“蓝鲸”接入点,否则无法为您节省流量,由于您的手机不支持自动切换接入点,建议您手动切换.";
			new ConfirmDialog(setting, "提示", content, null, "去切换", "取消",
					new ApnSettingsFallback(this));
		}
	}

}
