/*
 * Checks the activity around the pages: six tabs kept in step with the view pager, the selected
 * tab surviving recreation, the settings screen each tab opens, the market search, and an ad
 * banner that follows the activity's life.
 */
package com.mellaren.signal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SystemDataTest {

	@Test
	public void sixTabsAndPagesStayInStepAndTheTabSurvivesRecreation() {
		ActivityController<SystemData> controller = Screen.start();
		SystemData activity = controller.get();
		ActionBar bar = activity.getActionBar();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.fragpage);
		String[] tabs = {"WiFi", "Cell", "Battery", "GPS", "Btooth", "System"};
		// The expected first label of each page, read from the same resources; the Bluetooth
		// page's header is the literal "Name".
		String[] firstLabels = {
				activity.getResources().getStringArray(R.array.wifilist)[0],
				activity.getResources().getStringArray(R.array.cellinfo)[0],
				activity.getString(R.string.health),
				activity.getResources().getStringArray(R.array.gpsinfo)[0],
				"Name",
				activity.getString(R.string.board)};

		assertEquals(6, bar.getTabCount());
		for (int i = 0; i < tabs.length; i++) {
			assertEquals(tabs[i], bar.getTabAt(i).getText());
			// Selecting tab i must bring page i into the pager and show that page's first row.
			assertEquals(firstLabels[i], Screen.row(Screen.select(activity, i), 0).get(0));
			assertEquals(i, pager.getCurrentItem());
		}

		// Moving the pager must select the matching tab as well.
		pager.setCurrentItem(Screen.GPS);
		assertEquals(Screen.GPS, bar.getSelectedNavigationIndex());

		// Recreation must restore GPS as the selected tab.
		controller.recreate();
		assertEquals(Screen.GPS, controller.get().getActionBar().getSelectedNavigationIndex());
	}

	@Test
	public void settingsOpensTheScreenOfTheTabAndAppsSearchesTheMarket() {
		SystemData activity = Screen.start().get();
		// The settings action expected for each tab in order: battery and system both open the
		// general settings, and cell opens wireless settings.
		String[] actions = {Settings.ACTION_WIFI_SETTINGS, Settings.ACTION_WIRELESS_SETTINGS,
				Settings.ACTION_SETTINGS, Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				Settings.ACTION_BLUETOOTH_SETTINGS, Settings.ACTION_SETTINGS};
		for (int i = 0; i < actions.length; i++) {
			Screen.select(activity, i);
			shadowOf(activity).clickMenuItem(R.id.settings);
			assertEquals(actions[i], shadowOf(activity).getNextStartedActivity().getAction());
		}

		shadowOf(activity).clickMenuItem(R.id.apps);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		// The apps item opens a market search for the publisher's apps.
		assertEquals("market://search?q=pub:SampleDeveloper", market.getDataString());
	}

	@Test
	public void theAdBannerIsLoadedWithTheActivityAndDestroyedWithIt() {
		ActivityController<SystemData> controller = Screen.start();
		AdView banner = (AdView) controller.get().findViewById(R.id.adView);
		assertEquals(View.VISIBLE, banner.getVisibility());

		controller.pause().stop().destroy();
		// Destroying the activity leaves the banner hidden.
		assertEquals(View.GONE, banner.getVisibility());
	}
}
