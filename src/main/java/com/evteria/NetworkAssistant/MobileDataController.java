/*
 * Reads and switches the mobile data connection through hidden platform methods found by
 * reflection. On SDK 10 and above it uses ConnectivityManager's hidden getter and setter, falling
 * back to TelephonyManager's data methods when those are missing. Below SDK 10 it uses the
 * ITelephony object that the constructor fetches once. Each reflective call catches its own
 * exceptions and reports failure as false instead of throwing.
 */
package com.evteria.NetworkAssistant;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import unnamed.NetworkUtil;

public final class MobileDataController {
	private Context context;
	/**
	 * Holds the ITelephony object from getTelephonyInterface, or null when it could not be
	 * obtained. Only the telephony-based paths use it.
	 */
	private Object telephonyService;

	/**
	 * Tries ConnectivityManager's hidden getMobileDataEnabled first; if that throws, it tries
	 * TelephonyManager.isDataEnabled. It returns false when both fail, and only the first
	 * exception is printed.
	 */
	public static boolean isMobileDataEnabled(Context context) {
		boolean bool = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method method = cm.getClass().getDeclaredMethod(
					"getMobileDataEnabled");
			method.setAccessible(true);
			bool = (Boolean) method.invoke(cm);
		} catch (Exception e) {
			// From SDK 21 the switch is TelephonyManager's.
			try {
				Object telephony = context.getSystemService(Context.TELEPHONY_SERVICE);
				bool = (Boolean) TelephonyManager.class.getDeclaredMethod("isDataEnabled").invoke(telephony);
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
		return bool;
	}

	/**
	 * Uses ConnectivityManager's hidden setter, and only on NoSuchMethodException switches to
	 * TelephonyManager.setDataEnabled. It returns true as soon as invoke returns without throwing,
	 * which does not confirm that the data state actually changed.
	 */
	private static boolean setMobileDataEnabled(Context context, boolean enable) {
		boolean success = false;

		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// The target object changes together with the method, because invoke needs an instance
			// of the class the method was looked up on.
			Object target = cm;
			Method setMobileDataEnabledMethod;
			try {
				setMobileDataEnabledMethod = cm.getClass()
						.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			} catch (NoSuchMethodException e) {
				// From SDK 21 the switch is TelephonyManager's.
				target = context.getSystemService(Context.TELEPHONY_SERVICE);
				setMobileDataEnabledMethod = TelephonyManager.class
						.getDeclaredMethod("setDataEnabled", Boolean.TYPE);
			}

			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(target, enable);

			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	public MobileDataController(Context context) {
		this.context = context;
		this.telephonyService = getTelephonyInterface();
	}

	/**
	 * Gets the hidden ITelephony object through TelephonyManager.getITelephony. If the lookup
	 * fails the Method stays null, the invoke below throws, the catch handles it, and null is
	 * returned.
	 */
	private Object getTelephonyInterface() {
		Method _ITelephonyStubMethod = null;
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			_ITelephonyStubMethod = TelephonyManager.class.getDeclaredMethod(
					"getITelephony", (Class[]) null);
			_ITelephonyStubMethod.setAccessible(true);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}
		Object mITelephonyObject = null;
		try {
			mITelephonyObject = _ITelephonyStubMethod.invoke(
					telephonyManager, (Object[]) null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mITelephonyObject;
	}

	/**
	 * Calls disableDataConnectivity or enableDataConnectivity on the ITelephony object and returns
	 * its Boolean result. A missing method, a null service or a non-Boolean result all give false.
	 */
	private boolean setDataEnabledViaTelephony(boolean enable) {
		boolean success = false;

		try {
			Method method = null;
			Object result = null;

			if (!enable) {
				method = telephonyService.getClass().getDeclaredMethod(
						"disableDataConnectivity");
			} else {
				method = telephonyService.getClass().getDeclaredMethod(
						"enableDataConnectivity");
			}

			result = method.invoke(telephonyService);

			success = (Boolean) result;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return success;
	}

	/**
	 * Reads getDataState from the ITelephony object and counts state values 1 and 2 as connected.
	 * Any other value, or any failure, gives false.
	 */
	private boolean isDataConnected()
  {
    boolean isConnected = false;
    try
    {
      int dataState;
      Method getDataState = this.telephonyService.getClass()
    	        .getDeclaredMethod("getDataState");
      Integer stateValue = (Integer)getDataState.invoke(this.telephonyService);
      dataState = stateValue.intValue();
      if ((dataState != 2) && (dataState != 1))
      {
    	isConnected = false;
      }
      else
    	isConnected = true;
    }
    catch (Exception e) {
    }
    
    return isConnected;
  }

	public final boolean disableMobileData() {
		boolean success = false;

		// As in enableMobileData, only the telephony path needs the ITelephony object.
		if (NetworkUtil.getSdkVersion() >= 10)
			success = setMobileDataEnabled(this.context, false);
		else if (this.telephonyService != null) {
			success = setDataEnabledViaTelephony(false);
		}

		return success;
	}

	public final boolean enableMobileData() {
		boolean success = false;

		if (NetworkUtil.getSdkVersion() >= 10)
			success = setMobileDataEnabled(this.context, true);
		else {
			success = setDataEnabledViaTelephony(true);
		}

		return success;
	}

	/**
	 * The threshold here is greater than 10, while enable and disable use at least 10. So on SDK
	 * 10 exactly, this reads the ITelephony data state, whereas switching goes through
	 * ConnectivityManager. On newer SDKs it reports whether data is enabled, not whether it is
	 * connected.
	 */
	public final boolean isMobileDataConnected() {
		boolean result = false;

		if (NetworkUtil.getSdkVersion() > 10) {
			result = isMobileDataEnabled(this.context);
		} else {
			result = isDataConnected();
		}
		return result;
	}
}
