/*
 * Receives a location update that DeviceInfo.getLastLocation registered, stores it on that
 * DeviceInfo through setLocation, and then unregisters itself, so updates stop after the first one
 * it handles. Provider and status callbacks do nothing.
 */
package cn.obtevel.android.ad;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import unnamed.SdkUtils;

public final class LocationUpdateListener implements LocationListener {

	private DeviceInfo deviceInfo;
	private LocationManager locationManager;
	
	/**
	 * The manager passed in must be the one this listener was registered with, because
	 * removeUpdates is called on it.
	 */
	LocationUpdateListener(DeviceInfo deviceInfo, LocationManager locationManager) {
		this.deviceInfo = deviceInfo;
		this.locationManager = null;
		this.locationManager = locationManager;
	}

	@Override
	public final void onLocationChanged(Location location) {
		SdkUtils.logVerbose(DeviceInfo.class.getSimpleName(), "onLocationChanged");
		deviceInfo.setLocation(location);
		// The location is stored before unregistering, so the fix is kept even if removeUpdates
		// throws.
		locationManager.removeUpdates(this);
	}

	@Override
	public final void onProviderDisabled(String provider) {

	}

	@Override
	public final void onProviderEnabled(String provider) {

	}

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) {

	}

}
