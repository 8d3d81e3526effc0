/*
 * Shows live Wi-Fi details as label and value rows, refreshed every five seconds while the
 * fragment is resumed. init sizes the value array from the wifilist label resource, and the
 * adapter pairs label i with cellvalues[i]. onResume starts a self-repeating Handler message;
 * handleMessage runs wifiproc, which overwrites cells from WifiManager, system settings and
 * TrafficStats, then notifies the adapter and reposts itself. onPause removes pending messages and
 * sets loopstatus so the loop stops.
 */
package com.mellaren.signal.fragments;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ListFragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellaren.signal.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WifiFragment extends ListFragment implements Handler.Callback {

	Context ctxt;
	/**
	 * Holds the value shown beside each label, indexed like the label list: 0 signal, 1 SSID, 2
	 * link speed, 3 MAC, 4 frequency, 5 capabilities, 6 IP, 7 gateway, 8 and 9 DNS, 10 DHCP
	 * server, 11 received and 12 sent, so wifilist needs at least thirteen entries.
	 */
	String[] cellvalues;
	List <String> list;
	MyAdapter adapter;
	View v;

	/**
	 * Copied into each message's arg1; 1 keeps the refresh loop going, and 2 makes handleMessage
	 * ignore the message and not repost.
	 */
	int loopstatus = 1;
	/**
	 * Created without a Looper argument, so it binds to the thread that creates the fragment and
	 * runs handleMessage there.
	 */
	private Handler handler	= new Handler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ctxt	= getActivity();
		list	= new ArrayList<>();
		init(list);
		adapter = new MyAdapter(ctxt, list);
		setListAdapter(adapter);
	}

	public class MyAdapter extends ArrayAdapter<String> {

		private final Context context;
		List <String> list;

		public MyAdapter(Context context, List <String> infolist) {
			super(context, R.layout.wififragrow, infolist);
			this.context	= context;
			list			= infolist;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater	= (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = inflater.inflate(R.layout.wififragrow, parent, false);
			TextView textView = (TextView) rowView.findViewById(R.id.textView1);

			if(list != null)
				textView.setText(list.get(position));

			TextView tv2	= (TextView) rowView.findViewById(R.id.textView2);
			// Cells that wifiproc never filled still hold the empty string set by init.
			tv2.setText(cellvalues[position]);

			return rowView;
		}
	}


	public void wifiproc() {

		WifiManager wm	= (WifiManager)ctxt.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info	= null;

		String usestatic = Settings.System.getString(ctxt.getContentResolver(),
				Settings.System.WIFI_USE_STATIC_IP); 

		// Any value other than "1", including an unset setting, is treated as DHCP, and the
		// addresses are read from the lease.
		if (usestatic == null || !usestatic.equals("1")) {
			DhcpInfo dh = wm != null ? wm.getDhcpInfo() : null;

			if(dh!=null) {
				cellvalues[8] = Formatter.formatIpAddress(dh.dns1);
				cellvalues[9] = Formatter.formatIpAddress(dh.dns2);
				cellvalues[7] = Formatter.formatIpAddress(dh.gateway);
				cellvalues[10] = Formatter.formatIpAddress(dh.serverAddress);
			}
		} else {
			cellvalues[8] = Settings.System.getString(ctxt.getContentResolver(),
					Settings.System.WIFI_STATIC_DNS1);
			cellvalues[9] = Settings.System.getString(ctxt.getContentResolver(),
					Settings.System.WIFI_STATIC_DNS2);
			cellvalues[7] = Settings.System.getString(ctxt.getContentResolver(),
					Settings.System.WIFI_STATIC_GATEWAY);
			cellvalues[10] = "Not Applicable";
		}

		if(wm != null)
			info = wm.getConnectionInfo();

		if(info != null) {
			cellvalues[3] = info.getMacAddress();
			// For example, an RSSI of -65 displays as "-65 dBm".
			cellvalues[0] = Integer.valueOf(info.getRssi()).toString()+ " dBm";
			cellvalues[1] = info.getSSID();

			// An unknown speed leaves the cell unchanged, so it keeps the last known value or
			// stays empty.
			if(info.getLinkSpeed() != WifiInfo.LINK_SPEED_UNKNOWN)
				cellvalues[2] = Integer.valueOf(info.getLinkSpeed()).toString()+"Mbps";

			cellvalues[6] = Formatter.formatIpAddress(info.getIpAddress());
		}

		List<ScanResult> list = null;
		if(wm != null)
			list = wm.getScanResults();

		if(list != null) {
			// Matches scan results by SSID, which WifiInfo quotes since Android 4.2 and ScanResult
			// does not. If several match, the last one wins.
			for(ScanResult result : list) {
				if(cellvalues[1] != null && result != null) {
					if(cellvalues[1].equals(result.SSID) || cellvalues[1].equals("\"" + result.SSID + "\"")) {
						cellvalues[4] = Integer.valueOf(result.frequency).toString()+"MHz";
						cellvalues[5] = result.capabilities;
					}
				}
			}
		}

		// Wi-Fi traffic is taken as total minus mobile bytes, and is -1 (unsupported, the row keeps
		// its value) where either counter is -1. For example, 512000 bytes shows "500.0 KB" and
		// 3145728 bytes shows "3.00 MB".
		long totalbytes = TrafficStats.getTotalRxBytes();
		long mobilebytes = TrafficStats.getMobileRxBytes();
		long currentbytes = (totalbytes == TrafficStats.UNSUPPORTED || mobilebytes == TrafficStats.UNSUPPORTED)
				? TrafficStats.UNSUPPORTED : totalbytes - mobilebytes;
		float data		= 0;
		String suffix	= "";

		if(currentbytes != TrafficStats.UNSUPPORTED) {
			// 1048576 is 1024 squared: below that, the value is shown in KB with one decimal,
			// otherwise in MB with two; Locale.US keeps the decimal point a period.
			if(currentbytes<1048576) {
				data	=	currentbytes/1024.0F;
				suffix = "KB";
				cellvalues[11] = String.format(Locale.US,"%.1f ", data)+suffix;
			} else if(currentbytes>=1048576) {
				data	=	currentbytes/(1024.0F*1024.0F);
				suffix = "MB";
				cellvalues[11] = String.format(Locale.US,"%.2f ", data)+suffix;
			} 
		}

		// Sent bytes go through the same subtraction and formatting as received bytes, and the
		// result goes into cell 12.
		totalbytes = TrafficStats.getTotalTxBytes();
		mobilebytes = TrafficStats.getMobileTxBytes();
		currentbytes = (totalbytes == TrafficStats.UNSUPPORTED || mobilebytes == TrafficStats.UNSUPPORTED)
				? TrafficStats.UNSUPPORTED : totalbytes - mobilebytes;

		if(currentbytes != TrafficStats.UNSUPPORTED) {
			if(currentbytes<1048576) {
				data	=	currentbytes/1024.0F;
				suffix = "KB";
				cellvalues[12] = String.format(Locale.US,"%.1f ", data)+suffix;
			} else if(currentbytes>=1048576) {
				data	=	currentbytes/(1024.0F*1024.0F);
				suffix = "MB";
				cellvalues[12] = String.format(Locale.US,"%.2f ", data)+suffix;
			}
		}
	}

	@Override
	public void onResume() {
		loopstatus = 1;
		Message msg	= Message.obtain();
		msg.arg1	= loopstatus;
		if(handler != null) {
			// Clears any loop already queued, so a second resume does not start a second
			// five-second cycle.
			handler.removeMessages(0);
			handler.sendMessage(msg);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if(handler != null)
			handler.removeMessages(0);
		loopstatus = 2; 
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.arg1) {
		case 1:	wifiproc();
		adapter.notifyDataSetChanged();
		Message msgtx = Message.obtain();
		msgtx.arg1 = loopstatus;
		// Reposts with the current loopstatus, so a message handled after onPause carries 2 and
		// ends the loop.
		handler.sendMessageDelayed(msgtx, 5000);
		break;
		default: break;
		}				
		return true;
	}

	// Initialize list
	void init(List <String> list) {
		// The label array's size sets the value array's size, so labels and values stay
		// index-aligned.
		int arraylen =	ctxt.getResources().getStringArray(R.array.wifilist).length;
		list.clear();
		cellvalues	= new String[arraylen];
		for (int i=0; i<arraylen; i++) {
			cellvalues[i] = "";
		}

		for(int i=0; i<arraylen; i++)
			list.add(ctxt.getResources().getStringArray(R.array.wifilist)[i]);
	}
}
