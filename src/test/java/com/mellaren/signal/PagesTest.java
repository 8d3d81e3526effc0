/*
 * Fills the Robolectric shadows of the wifi, telephony, battery, location, Bluetooth and build
 * services with known values, starts the app through Screen and checks the rows each page then
 * shows. Most tests select a tab and run Screen.refresh before reading rows. Values pushed after
 * that refresh (the signal strength, a GPS fix, satellite status, found Bluetooth devices) are
 * read without another refresh, so the pages must pick them up from listeners and broadcasts. Row
 * numbers are positions in the page's list, and a row's value is its second text.
 */
package com.mellaren.signal;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.Menu;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.mellaren.signal.shadows.ShadowNeighboringTelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** An IPv4 address in the byte order that DhcpInfo and WifiInfo use. */
	private static int ip(int a, int b, int c, int d) {
		// Puts a in the lowest byte: ip(192, 168, 1, 1) holds 192 in bits 0 to 7 and 1 in bits 24
		// to 31, and any d of 128 or more makes the int negative.
		return a | b << 8 | c << 16 | d << 24;
	}

	@Test
	public void wifiPageShowsTheConnectionItsScanResultAndTheLease() throws Exception {
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID("HomeNet");
		shadowOf(info).setRssi(-55);
		shadowOf(info).setLinkSpeed(54);
		shadowOf(info).setMacAddress("00:11:22:33:44:55");
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf(wifi).setConnectionInfo(info);
		// Only this result matches the connected network, and it is second in the list, so the
		// page has to pick it out rather than take the first; its frequency and capabilities fill
		// rows 4 and 5.
		ScanResult scan = ShadowScanResult.newInstance("HomeNet", "66:77:88:99:aa:bb", "[WPA2-PSK-CCMP][ESS]", -55, 2437);
		shadowOf(wifi).setScanResults(asList(ShadowScanResult.newInstance("Other", "01:02:03:04:05:06", "[ESS]", -80, 5180), scan));
		DhcpInfo lease = new DhcpInfo();
		lease.gateway = ip(192, 168, 1, 1);
		lease.dns1 = ip(8, 8, 8, 8);
		lease.dns2 = ip(8, 8, 4, 4);
		lease.serverAddress = ip(192, 168, 1, 254);
		shadowOf(wifi).setDhcpInfo(lease);

		ListFragment page = Screen.select(Screen.start().get(), Screen.WIFI);
		Screen.refresh();

		assertEquals(asList("RSSI", "-55 dBm"), Screen.row(page, 0));
		assertEquals("\"HomeNet\"", Screen.row(page, 1).get(1));
		assertEquals("54Mbps", Screen.row(page, 2).get(1));
		assertEquals("00:11:22:33:44:55", Screen.row(page, 3).get(1));
		assertEquals("2437MHz", Screen.row(page, 4).get(1));
		assertEquals("[WPA2-PSK-CCMP][ESS]", Screen.row(page, 5).get(1));
		// Rows 6 to 10 turn the packed addresses back into dotted form: the phone's own address,
		// then the lease's gateway, both DNS servers and the DHCP server.
		assertEquals("192.168.1.20", Screen.row(page, 6).get(1));
		assertEquals("192.168.1.1", Screen.row(page, 7).get(1));
		assertEquals("8.8.8.8", Screen.row(page, 8).get(1));
		assertEquals("8.8.4.4", Screen.row(page, 9).get(1));
		assertEquals("192.168.1.254", Screen.row(page, 10).get(1));
	}

	/**
	 * Makes the phone a GSM phone on an HSPA network with location area 200 and cell 4001; the
	 * cell page and the neighbours screen read these values.
	 */
	private TelephonyManager gsmPhone() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		shadowOf(phone).setNetworkOperatorName("Telco");
		shadowOf(phone).setNetworkOperator("310260");
		shadowOf(phone).setNetworkCountryIso("us");
		shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPA);
		shadowOf(phone).setDeviceId("356938035643809");
		GsmCellLocation cell = new GsmCellLocation();
		cell.setLacAndCid(200, 4001);
		shadowOf(phone).setCellLocation(cell);
		return phone;
	}

	/** The options menu as the window builds and prepares it for the selected page. */
	private static Menu menu(SystemData activity) {
		// Runs the window's create and prepare steps by hand, so findItem sees the visibility that
		// was set when the menu was prepared for the selected page.
		Menu menu = new RoboMenu(activity);
		activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
		return menu;
	}

	@Test
	public void cellPageShowsTheGsmNetworkAndItsSignal() {
		TelephonyManager phone = gsmPhone();
		SystemData activity = Screen.start().get();
		ListFragment page = Screen.select(activity, Screen.CELL);
		Screen.refresh();
		// This is set after the refresh, so row 5 must follow the phone's signal callback; -73 dBm
		// becomes (-73 + 113) / 2 = 20 ASU on the 0 to 31 scale.
		shadowOf(phone).setSignalStrength(new SignalStrength(new CellSignalStrengthCdma(),
				new CellSignalStrengthGsm(-73, 0, 0), new CellSignalStrengthWcdma(), new CellSignalStrengthTdscdma(),
				new CellSignalStrengthLte(), new CellSignalStrengthNr()));

		assertEquals("Telco", Screen.row(page, 1).get(1));
		assertEquals("GSM", Screen.row(page, 2).get(1));
		assertEquals("HSPA", Screen.row(page, 3).get(1));
		assertEquals(asList("Signal Strength", "20", "0 to 31 ASU"), Screen.row(page, 5));
		// The progress bar of a newly built row view has max 31 and progress 20, matching the
		// text.
		ProgressBar bar = page.getListAdapter().getView(5, null, page.getListView()).findViewById(R.id.bar);
		assertEquals(31, bar.getMax());
		assertEquals(20, bar.getProgress());
		assertEquals("4001", Screen.row(page, 6).get(1));
		assertEquals("200", Screen.row(page, 8).get(1));
		assertEquals("356938035643809", Screen.row(page, 29).get(1));
		assertEquals("310260", Screen.row(page, 33).get(1));
		assertEquals("us", Screen.row(page, 34).get(1));
		// The neighbours item is visible for a GSM phone; the next test shows it hidden for a CDMA
		// phone.
		assertTrue(menu(activity).findItem(R.id.neighbor).isVisible());
	}

	@Test
	public void aCdmaPhoneHidesTheNeighborsItem() {
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		SystemData activity = Screen.start().get();
		Screen.select(activity, Screen.CELL);

		assertFalse(menu(activity).findItem(R.id.neighbor).isVisible());
	}

	@Test
	public void neighborsItemListsTheNeighbouringCellsAndFollowsThem() {
		// The neighbouring cells come from a project shadow of the telephony manager, set on top
		// of the GSM phone.
		ShadowNeighboringTelephonyManager radio = Shadow.extract(gsmPhone());
		// The second cell has signal 99 and cell -1, and it is expected to show as CID 0, -113 dBm
		// and LAC 0.
		radio.setNeighboringCellInfo(asList(
				new NeighboringCellInfo(20, "00C80FA1", TelephonyManager.NETWORK_TYPE_GPRS),
				new NeighboringCellInfo(99, -1)));
		SystemData activity = Screen.start().get();
		Screen.select(activity, Screen.CELL);
		shadowOf(activity).clickMenuItem(R.id.neighbor);
		Intent started = shadowOf(activity).getNextStartedActivity();
		// The menu item starts the neighbours activity, which is then built from the intent it was
		// started with.
		assertEquals(NeighActivity.class.getName(), started.getComponent().getClassName());

		ListView list = Robolectric.buildActivity(NeighActivity.class, started).setup().get().getListView();
		// Row 0 is the header, and each cell follows as CID, RSSI and LAC.
		assertEquals(asList("CID", "RSSI", "LAC"), Screen.row(list, 0));
		// The dBm values fit -113 + 2 × the signal: 20 gives -73 here and 10 gives -93 below.
		assertEquals(asList("4001", "-73 dBm", "200"), Screen.row(list, 1));
		assertEquals(asList("0", "-113 dBm", "0"), Screen.row(list, 2));

		radio.setNeighboringCellInfo(Collections.singletonList(new NeighboringCellInfo(10, "012C0BB8", TelephonyManager.NETWORK_TYPE_EDGE)));
		Screen.refresh();
		// After the refresh the list holds the header and the new cell only, so old neighbours are
		// replaced, not kept.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(asList("3000", "-93 dBm", "300"), Screen.row(list, 1));
	}

	@Test
	public void batteryPageShowsTheBatteryBroadcast() {
		// The values come from the sticky broadcast that Screen.start sends: health, plugged and
		// status of 2 show as Good, USB and Charging, and a temperature of 285 tenths of a degree
		// shows as 28.5 Deg C.
		ListFragment page = Screen.select(Screen.start().get(), Screen.BATTERY);
		Screen.refresh();

		assertEquals(asList("Health", "Good"), Screen.row(page, 0));
		assertEquals(asList("Level", "80"), Screen.row(page, 1));
		assertEquals(asList("Plugged", "USB"), Screen.row(page, 2));
		assertEquals(asList("Max Level", "100"), Screen.row(page, 3));
		assertEquals(asList("Status", "Charging"), Screen.row(page, 4));
		assertEquals(asList("Technology", "Li-ion"), Screen.row(page, 5));
		assertEquals(asList("Temperature", "28.5 Deg C"), Screen.row(page, 6));
		assertEquals(asList("Voltage", "4100 mV"), Screen.row(page, 7));
	}

	@Test
	public void gpsPageShowsTheProviderTheLocationAndTheSatellites() {
		LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ListFragment page = Screen.select(Screen.start().get(), Screen.GPS);
		Screen.refresh();
		assertEquals("Enabled", Screen.row(page, 0).get(1));

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(51.5);
		here.setLongitude(-0.25);
		here.setAccuracy(5f);
		here.setSpeed(2.5f);
		here.setBearing(90f);
		here.setTime(System.currentTimeMillis());
		here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(gps).simulateLocation(here);
		// The simulated location is delivered on the main looper, so the looper is idled before
		// the satellites are sent.
		ShadowLooper.idleMainLooper();
		GnssStatus.Builder sky = new GnssStatus.Builder();
		for (int svid = 1; svid <= 3; svid++) {
			// Three GPS satellites, each used in the fix, give the count of 3 in row 3.
			sky.addSatellite(GnssStatus.CONSTELLATION_GPS, svid, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f);
		}
		shadowOf(gps).simulateGnssStatus(sky.build());

		// 51.5 shows as 51 degrees 30 minutes, and -0.25 as -0:15 with the sign kept on the
		// degrees.
		assertEquals("51:30", Screen.row(page, 5).get(1));
		assertEquals("-0:15", Screen.row(page, 6).get(1));
		assertEquals("5.0", Screen.row(page, 7).get(1));
		assertEquals("2.5", Screen.row(page, 8).get(1));
		assertEquals("90.0", Screen.row(page, 9).get(1));
		assertEquals("3", Screen.row(page, 3).get(1));
		// Just after a fix, row 4 says Yes; after three seconds of looper time with no new
		// location, the next satellite update turns it to No.
		assertEquals("Yes", Screen.row(page, 4).get(1));

		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		shadowOf(gps).simulateGnssStatus(sky.build());
		assertEquals("No", Screen.row(page, 4).get(1));

		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Screen.refresh();
		assertEquals("Disabled", Screen.row(page, 0).get(1));
	}

	/**
	 * Sends the broadcast a found device produces, with the name set on the device and the signal
	 * as a short extra, then drains the looper so the page's receiver has run.
	 */
	private void sendFound(String name, String address, short rssi) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		shadowOf(device).setName(name);
		app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, device).putExtra(BluetoothDevice.EXTRA_RSSI, rssi));
		ShadowLooper.idleMainLooper();
	}

	private void finishDiscovery() {
		// Earlier toasts are cleared first, so showedToast afterwards sees only the toasts from
		// the end of this discovery.
		ShadowToast.reset();
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void bluetoothDiscoveryListsTheDevicesFound() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
		SystemData activity = Screen.start().get();
		ListFragment page = Screen.select(activity, Screen.BTOOTH);

		// With the adapter off, the menu item only warns and does not start discovery.
		shadowOf(activity).clickMenuItem(R.id.bluetooth);
		assertEquals("Switch on Bluetooth first", ShadowToast.getTextOfLatestToast());
		assertFalse(adapter.isDiscovering());

		shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
		shadowOf(activity).clickMenuItem(R.id.bluetooth);
		assertEquals("Discovering", ShadowToast.getTextOfLatestToast());
		assertTrue(adapter.isDiscovering());

		sendFound("Headset", "00:11:22:AA:BB:CC", (short) -60);
		sendFound("Watch", "00:11:22:DD:EE:FF", (short) -75);
		// Row 0 is the header, and the devices follow in the order they were found, each with its
		// signal as sent.
		assertEquals(asList("Name", "Address", "Signal"), Screen.row(page, 0));
		assertEquals(asList("Headset", "00:11:22:AA:BB:CC", "-60"), Screen.row(page, 1));
		assertEquals(asList("Watch", "00:11:22:DD:EE:FF", "-75"), Screen.row(page, 2));
		finishDiscovery();
		assertFalse(ShadowToast.showedToast("No Devices Found"));
	}

	@Test
	public void bluetoothSaysNoDevicesFoundOnlyWhenNoneWasFound() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setState(BluetoothAdapter.STATE_ON);
		SystemData activity = Screen.start().get();
		Screen.select(activity, Screen.BTOOTH);
		shadowOf(activity).clickMenuItem(R.id.bluetooth);
		finishDiscovery();
		assertTrue(ShadowToast.showedToast("No Devices Found"));

		// A second discovery that finds a device does not repeat the toast, so the toast from the
		// first discovery does not carry over.
		shadowOf(activity).clickMenuItem(R.id.bluetooth);
		sendFound("Headset", "00:11:22:AA:BB:CC", (short) -60);
		finishDiscovery();
		assertFalse(ShadowToast.showedToast("No Devices Found"));
	}

	@Test
	public void systemPageShowsTheBuildValues() {
		// Rows show these build values as set, and row 12 is compared with the real Build.TYPE
		// because it is not set here.
		ShadowBuild.setBoard("goldfish");
		ShadowBuild.setModel("Phone 9");
		ShadowBuild.setFingerprint("maker/phone9/9:15/AB12/1:user/release-keys");
		ListFragment page = Screen.select(Screen.start().get(), Screen.SYSTEM);

		assertEquals(asList("Board", "goldfish"), Screen.row(page, 0));
		assertEquals(asList("Fingerprint", "maker/phone9/9:15/AB12/1:user/release-keys"), Screen.row(page, 6));
		assertEquals(asList("Model", "Phone 9"), Screen.row(page, 11));
		assertEquals(asList("Type", Build.TYPE), Screen.row(page, 12));
	}
}
