package com.mellaren.signal.shadows;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Test-side device model. A device still serves the GpsStatus API to an app that targets API 30
 * or lower, while Robolectric at SDK 35 throws from it. This keeps the GpsStatus listeners and,
 * when a test reports satellites with simulateGnssStatus, tells them GPS_EVENT_SATELLITE_STATUS
 * and answers getGpsStatus from those satellites, as such a device does.
 */
@Implements(LocationManager.class)
public class ShadowGpsStatusLocationManager extends ShadowLocationManager {
	private final List<GpsStatus.Listener> gpsStatusListeners = new ArrayList<>();
	private GnssStatus lastStatus = new GnssStatus.Builder().build();

	@Implementation
	@Override
	protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
		if (!gpsStatusListeners.contains(listener)) gpsStatusListeners.add(listener);
		return true;
	}

	@Implementation
	@Override
	protected void removeGpsStatusListener(GpsStatus.Listener listener) {
		gpsStatusListeners.remove(listener);
	}

	@Implementation
	protected GpsStatus getGpsStatus(GpsStatus status) {
		return GpsStatus.create(lastStatus, 0);
	}

	@Override
	public void simulateGnssStatus(GnssStatus status) {
		super.simulateGnssStatus(status);
		lastStatus = status;
		for (GpsStatus.Listener listener : new ArrayList<>(gpsStatusListeners)) {
			listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_SATELLITE_STATUS);
		}
	}
}
