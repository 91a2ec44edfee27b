package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Carries out the APN repair that a check of the default APN calls for. The codes: 0 the default
 * APN is sound; 1 the operator has no APN on the device; 2 there is no default APN; 3 the default
 * APN differs from the carrier table's; 4 its MMS proxy does not reach the web; 5 it points at
 * the local proxy, which is not running.
 */
public final class DataOperator {

	private DataOperator() {
	}

	/**
	 * Code 1 adds all carrier-table APNs of the SIM's operator (the first becomes the default).
	 * Codes 2 to 5 make a carrier-table APN the default: for 3 and 5 the table's APN of the default
	 * APN's name when it has one, for 4 (whose APN does not reach the web) one of another name,
	 * else any. An APN of the device with the same settings is reused, otherwise the table's is
	 * added. Returns whether the device now has a sound default APN.
	 */
	public static boolean runOperation(Context context, int code) {
		if (code == 0) {
			return true;
		}
		ApnManager2 table = new ApnManager2(context);
		ArrayList carriers = table.queryCarriers(true);
		table.close();
		ApnManager manager = new ApnManager(context);
		if (code == 1) {
			boolean saved = false;
			for (int i = 0; i < carriers.size(); i++) {
				saved |= manager.saveApn((ApnInfo) carriers.get(i), !saved) != -1;
			}
			return saved;
		}
		ApnInfo current = code == 2 ? null : manager.getDefaultApn();
		ArrayList sameName = new ArrayList();
		ArrayList others = new ArrayList();
		for (int i = 0; i < carriers.size(); i++) {
			ApnInfo apn = (ApnInfo) carriers.get(i);
			(current != null && TextUtils.equals(apn.getApn(), current.getApn()) ? sameName : others).add(apn);
		}
		ArrayList wanted = code == 4 || sameName.isEmpty() ? others : sameName;
		if (wanted.isEmpty()) {
			return false;
		}
		Vector existing = manager.getApnsForOperator();
		for (int i = 0; i < wanted.size(); i++) {
			ApnInfo want = (ApnInfo) wanted.get(i);
			for (int j = 0; j < existing.size(); j++) {
				ApnInfo apn = (ApnInfo) existing.get(j);
				if (TextUtils.equals(apn.getApn(), want.getApn()) && TextUtils.equals(apn.getProxy(), want.getProxy())
						&& TextUtils.equals(apn.getPort(), want.getPort()) && TextUtils.equals(apn.getMmsProxy(), want.getMmsProxy())
						&& TextUtils.equals(apn.getMmsPort(), want.getMmsPort())) {
					return manager.setDefaultApn(apn.getApnId());
				}
			}
		}
		return manager.saveApn((ApnInfo) wanted.get(0), true) != -1;
	}
}
