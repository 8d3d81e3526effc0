package com.mellaren.signal;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a device does and reads what its pages show. */
final class Screen {
	static final int WIFI = 0, CELL = 1, BATTERY = 2, GPS = 3, BTOOTH = 4, SYSTEM = 5;

	/** Grants the app's permissions, sends the device's sticky battery broadcast and starts SystemData. */
	static ActivityController<SystemData> start() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
				Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_HEALTH, 2).putExtra(BatteryManager.EXTRA_LEVEL, 80)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, 2)
				.putExtra(BatteryManager.EXTRA_STATUS, 2).putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 285).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100);
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		return Robolectric.buildActivity(SystemData.class).setup();
	}

	/** Selects a tab as the user does and lets the pager settle. */
	static ListFragment select(SystemData activity, int tab) {
		activity.getActionBar().selectTab(activity.getActionBar().getTabAt(tab));
		shadowOf(Looper.getMainLooper()).idle();
		return page(activity, tab);
	}

	static ListFragment page(SystemData activity, int position) {
		return (ListFragment) activity.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.fragpage + ":" + position);
	}

	/** Runs the main looper past the pages' 5 s refresh. */
	static void refresh() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
	}

	/** The texts of the row at position, as the list view shows it (headers included). */
	static List<String> row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		List<String> texts = new ArrayList<>();
		collect(adapter.getView(position, null, list), texts);
		return texts;
	}

	static List<String> row(ListFragment page, int position) {
		return row(page.getListView(), position);
	}

	private static void collect(View view, List<String> texts) {
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
