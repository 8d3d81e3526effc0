package com.mellaren.signal.shadows;

import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.List;

/**
 * Test-side device model. A device serves getNeighboringCellInfo to an app that targets API 28 or
 * lower, while Robolectric at SDK 35 answers null. This answers with the cells that the test gives.
 */
@Implements(TelephonyManager.class)
public class ShadowNeighboringTelephonyManager extends ShadowTelephonyManager {
	private List<NeighboringCellInfo> neighboringCells;

	public void setNeighboringCellInfo(List<NeighboringCellInfo> cells) {
		neighboringCells = cells;
	}

	@Implementation
	protected List<NeighboringCellInfo> getNeighboringCellInfo() {
		return neighboringCells;
	}
}
