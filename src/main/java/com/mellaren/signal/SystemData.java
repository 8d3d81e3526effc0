/*
 * Shows six information pages (WiFi, Cell, Battery, GPS, Bluetooth and System) in a ViewPager that
 * stays in step with six action bar tabs, and adds an ad banner and an options menu. Selecting a
 * tab maps its tag to a page index and moves the pager. Swiping calls onPageSelected, which
 * selects the tab at the same index. The tab order in onCreate must therefore match the indexes in
 * onTabSelected and MyAdapter.getItem. The selected tab position is saved across recreation, and
 * the static ctxt lets the static adapter create fragments.
 */
package com.mellaren.signal;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.mellaren.signal.fragments.BatteryFragment;
import com.mellaren.signal.fragments.BtoothFragment;
import com.mellaren.signal.fragments.CellFragment;
import com.mellaren.signal.fragments.GpsFragment;
import com.mellaren.signal.fragments.SystemFragment;
import com.mellaren.signal.fragments.WifiFragment;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class SystemData extends FragmentActivity implements ActionBar.TabListener,ViewPager.OnPageChangeListener {
	/**
	 * This is static so the static MyAdapter can use it; it refers to the most recently created
	 * activity.
	 */
	static Context ctxt;
	/**
	 * This must equal the number of tabs, because getItem maps positions 0 through 5.
	 */
	static int NUM_ITEMS=6;
	ActionBar actionBar;
	ViewPager myPager;
	/**
	 * These tags identify tabs by equals comparison in onTabSelected and onOptionsItemSelected.
	 */
	String wifitag = "wifitag";
	String celltag = "celltag";
	String batterytag = "batterytag";
	String gpstag = "gpstag";
	String bluetoothtag = "bluetoothtag";
	String systemtag = "systemtag";
	private AdView adView;
	
	 @Override
	 protected void onSaveInstanceState(Bundle outState) {
	       super.onSaveInstanceState(outState);
	       // This relies on a tab being selected, which holds once onCreate has added tabs.
	       outState.putInt("selectedtabposn",this.getActionBar().getSelectedTab().getPosition());
	
	 }
	
	 @Override
	 protected void onRestoreInstanceState(Bundle savedInstanceState) {
	       super.onRestoreInstanceState(savedInstanceState);
	 }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.sysmenu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.settings: {
        		// Maps the selected tab to a system settings screen; for example, Cell opens
        		// wireless settings, and Battery and System both open the general settings.
        		String action = null;
        		if (wifitag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_WIFI_SETTINGS;
        		}
        		else if (celltag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_WIRELESS_SETTINGS;
        		}
        		else if (batterytag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_SETTINGS;
        		}
        		else if (gpstag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;
        		}
        		else if (bluetoothtag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_BLUETOOTH_SETTINGS;
        		}
        		else if (systemtag.equals(actionBar.getSelectedTab().getTag())) {
        			action = android.provider.Settings.ACTION_SETTINGS;
        		}
        		// startActivity throws if no activity handles the action; the exception is
        		// swallowed, so the menu tap simply does nothing.
        		try {
        			startActivity(new Intent(action));
        		}
        		catch (Exception ex) {}
        	    return true;
	        }
	        case R.id.apps: {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The market: URI needs an installed app that handles it; otherwise the exception
				// is printed and the tap is ignored.
				intent.setData(Uri.parse("market://search?q=pub:SampleDeveloper"));
				try {
					startActivity(intent);
				}
				catch(Exception ex) {
					ex.printStackTrace();
				}
				return true;
	        }
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
        ctxt = this;
        actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		ActionBar.Tab tab;
		
		// The order in which tabs are added fixes their indexes: WiFi 0, Cell 1, Battery 2, GPS 3,
		// Btooth 4, System 5.
		tab = actionBar.newTab();
		tab.setText("WiFi");
		tab.setIcon(R.drawable.ic_action_wifi);
		tab.setTabListener(this);
		tab.setTag(wifitag);
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setText("Cell");
		tab.setIcon(R.drawable.ic_action_cell);
		tab.setTabListener(this);
		tab.setTag(celltag);
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setText("Battery");
		tab.setIcon(R.drawable.ic_action_battery);
		tab.setTabListener(this);
		tab.setTag(batterytag);
		actionBar.addTab(tab);
		
		tab = actionBar.newTab();
		tab.setText("GPS");
		tab.setIcon(R.drawable.ic_action_gps);
		tab.setTabListener(this);
		tab.setTag(gpstag);
		actionBar.addTab(tab);
	
		tab = actionBar.newTab();
		tab.setText("Btooth");
		tab.setIcon(R.drawable.ic_action_bluetooth);
		tab.setTabListener(this);
		tab.setTag(bluetoothtag);
		actionBar.addTab(tab);

		tab = actionBar.newTab();
		tab.setText("System");
		tab.setIcon(R.drawable.ic_action_system);
		tab.setTabListener(this);
		tab.setTag(systemtag);
		actionBar.addTab(tab);

		MyAdapter adpt = new MyAdapter(getSupportFragmentManager());
		myPager = (ViewPager)findViewById(R.id.fragpage);
		myPager.setAdapter(adpt);
		// Page changes from swiping arrive in onPageSelected, which keeps the tab bar in step.
		myPager.setOnPageChangeListener(this);
		
		// Reselecting the saved tab triggers onTabSelected, which moves the pager to the matching
		// page.
		if (savedInstanceState != null) {
			int posn = savedInstanceState.getInt("selectedtabposn");
			tab = actionBar.getTabAt(posn);
			actionBar.selectTab(tab);
		}
		
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequest request = new AdRequest();
		// The emulator and the two device ids from string resources are registered as test devices
		// for this ad request.
		request.addTestDevice(AdRequest.TEST_EMULATOR);
		request.addTestDevice(getString(R.string.deviceid1));
		request.addTestDevice(getString(R.string.deviceid2));
		adView.loadAd(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The ad view is destroyed with the activity to release its resources.
		if (adView != null) adView.destroy();
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//Does nothing
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		String tag = (String)tab.getTag();
		// myPager is still null while tabs are being added, because adding the first tab selects
		// it before the pager exists.
		if (myPager != null) {
			if (wifitag.equals(tag)) {
				// The getCurrentItem check avoids a redundant move when a swipe caused this call
				// through onPageSelected, since the pager is already on that page.
				if (myPager.getCurrentItem() != 0) myPager.setCurrentItem(0);
			}
			else if (celltag.equals(tag)) {
				if (myPager.getCurrentItem() != 1) myPager.setCurrentItem(1);
			}
			else if (batterytag.equals(tag)) {
				if (myPager.getCurrentItem() != 2) myPager.setCurrentItem(2);
			}
			else if (gpstag.equals(tag)) {
				if (myPager.getCurrentItem() != 3) myPager.setCurrentItem(3);
			}
			else if (bluetoothtag.equals(tag)) {
				if (myPager.getCurrentItem() != 4) myPager.setCurrentItem(4);
			}
			else if (systemtag.equals(tag)) {
				if (myPager.getCurrentItem() != 5) myPager.setCurrentItem(5);
			}
		}
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		//Does nothing
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		//Does nothing
	}
	
	@Override
	public void onPageScrolled(int posn, float offs, int offs1) {
		//Does nothing
	}
	
	@Override
	public void onPageSelected(int posn) {
		// Selecting the tab that is already selected goes to onTabReselected, which does nothing,
		// so the two listeners do not loop.
		ActionBar.Tab tab = actionBar.getTabAt(posn);
		actionBar.selectTab(tab);
	}
	
	public static class MyAdapter extends FragmentPagerAdapter {
		public MyAdapter(FragmentManager frgmgr) {
			super(frgmgr);
		}
		
		@Override
		public int getCount() {
			return NUM_ITEMS;
		}

		@Override
		public Fragment getItem(int posn) {			
			Fragment frg;
			switch (posn) {
				// FragmentPagerAdapter calls getItem only when it holds no fragment for a
				// position, and the fragment is created by class name through ctxt.
				case 0: frg = WifiFragment.instantiate(ctxt, WifiFragment.class.getName()); break;
				case 1: frg = CellFragment.instantiate(ctxt, CellFragment.class.getName()); break;
				case 2: frg = BatteryFragment.instantiate(ctxt, BatteryFragment.class.getName()); break;
				case 3: frg = GpsFragment.instantiate(ctxt, GpsFragment.class.getName()); break;
				case 4: frg = BtoothFragment.instantiate(ctxt, BtoothFragment.class.getName()); break;
				case 5: frg = SystemFragment.instantiate(ctxt, SystemFragment.class.getName()); break;	
				// Any position outside 0 to 5 falls back to the WiFi page.
				default: frg = WifiFragment.instantiate(ctxt, WifiFragment.class.getName()); break;
			}
			return frg;
		}
	}
}
