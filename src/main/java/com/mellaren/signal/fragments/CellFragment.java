/*
 * Shows phone, cell and mobile-data readings as a list with one row per entry of the cellinfo
 * string array, and the current text for row n is kept in cellvalues[n]. onActivityCreated builds
 * the row labels and blank values and binds MyAdapter. onResume registers for signal-strength
 * callbacks, fills the device values once and starts a handler loop that refreshes network and
 * cell values every 5 seconds. The listener writes signal readings into the same array from its
 * own callbacks. Both paths call notifyDataSetChanged so the adapter redraws from the array, and
 * onPause unregisters the listener and stops the loop.
 */
package com.mellaren.signal.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mellaren.signal.NeighActivity;
import com.mellaren.signal.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

public class CellFragment extends ListFragment implements Handler.Callback {
	TelephonyManager tm;
	ConnectivityManager cm;
	/**
	 * Created once and reused, so the object passed to listen in onPause is the same one
	 * registered in onResume.
	 */
	PhoneStateListener phlisten = new mytmlistener();
	List<String> list;
	/**
	 * Parallel to list: index n holds the value shown in row n. It is sized in init to the
	 * cellinfo array length, so the fixed indices written below (up to 34) assume that array has
	 * at least 35 entries.
	 */
	String[] cellvalues;
	Context ctxt;
	MyAdapter adapter;
	/**
	 * 1 keeps the refresh loop going and is copied into each re-posted message's arg1; onPause
	 * sets it to 2.
	 */
	int loopstatus = 1;
	private Handler handler = new Handler(this);
	/**
	 * Last raw SignalStrength text, set on each signal callback.
	 */
	String sigstr = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu are not called.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cellfragmenu, menu);
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// tm is null until onActivityCreated, so a menu prepared before then keeps the neighbour
		// item visible.
		if(tm != null) {
	        // Any phone type other than GSM, including CDMA and none, hides the neighbour entry.
	        if(tm.getPhoneType() != TelephonyManager.PHONE_TYPE_GSM) {
	        	MenuItem menuItem = menu.findItem(R.id.neighbor);
	        	menuItem.setVisible(false);
	        }
		}
		
		super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		
	    switch(item.getItemId()) {
	        case R.id.neighbor:
				// If the activity cannot be started the error is only printed, and the item is
				// still reported as handled.
				try {
					startActivity(new Intent(ctxt, NeighActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	    }

	    return result;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// ctxt must be set before init, which reads the string array through it, and list must be
		// filled before the adapter is bound to it.
		ctxt = getActivity();
		tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
		cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		list = new ArrayList<String>();
		init(list);
		adapter = new MyAdapter(ctxt, list);
		setListAdapter(adapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		cm = (ConnectivityManager) ctxt.getSystemService(Context.CONNECTIVITY_SERVICE);
		tm = (TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
		// Forces onPrepareOptionsMenu to run again now that tm is set, so the neighbour item
		// matches the phone type.
		getActivity().invalidateOptionsMenu();
		if(tm != null)
			tm.listen(phlisten, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		// Device type, id and build values are filled once per resume, not on every loop tick.
		procstaticvalues();
		loopstatus = 1;
		Message msg = Message.obtain();
		msg.arg1 = loopstatus;
		if(handler != null) {
			// Message.obtain leaves what at 0, so removeMessages(0) drops any pending refresh
			// before an immediate one is posted, and only one refresh chain runs.
			handler.removeMessages(0);
			handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onPause() {
		if(tm != null)
			tm.listen(phlisten, PhoneStateListener.LISTEN_NONE);
		if(handler != null)
			handler.removeMessages(0);			//cancel callback in msgq
		// Set after the pending refresh is removed; a message that still arrives with arg1 2 is
		// ignored and not re-posted.
		loopstatus = 2;
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only arg1 of 1 does work and re-posts, so any other value ends the refresh chain.
		switch(msg.arg1) {
		case 1:
			netproc();
			cellproc();
			adapter.notifyDataSetChanged();
			// re-post the refresh every 5 seconds while the loop is active
			Message msgtx = Message.obtain();
			msgtx.arg1 = loopstatus;
			handler.sendMessageDelayed(msgtx, 5000);
			break;
		}
		
		return true;
	}
	
	private void procstaticvalues() {
		int i;
		
		// Phone types other than the three listed leave row 2 unchanged.
		i = tm.getPhoneType();
		switch(i) {
		case TelephonyManager.PHONE_TYPE_NONE:
			cellvalues[2] = "NONE";
			break;
		case TelephonyManager.PHONE_TYPE_GSM:
			cellvalues[2] = "GSM";
			break;
		case TelephonyManager.PHONE_TYPE_CDMA:
			cellvalues[2] = "CDMA";
			break;
		}
		
		cellvalues[29] = tm.getDeviceId();
		cellvalues[30] = Build.MANUFACTURER;
		cellvalues[31] = Build.MODEL;
		cellvalues[32] = Build.BRAND;
	}
	
	private void netproc() {
		NetworkInfo ni = null;

		if(cm != null)
			ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Interfaces are scanned only while mobile data is connected. Otherwise row 25 becomes Off
		// and row 26 keeps its last address.
		if((ni != null) && (ni.getState() == NetworkInfo.State.CONNECTED)) {
			try {
				for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
					NetworkInterface intf = en.nextElement();
					for(Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
						InetAddress inetAddress = enumIpAddr.nextElement();
						// Every non-loopback address of every interface overwrites row 26, so the
						// last one enumerated wins, whichever interface it belongs to. If none is
						// found, row 25 keeps its previous value.
						if(!inetAddress.isLoopbackAddress()) {
							cellvalues[26] = inetAddress.getHostAddress();
							cellvalues[25] = "On";
						}
					}
				}
			} catch (SocketException ex) {
				cellvalues[25] = "Off";
			}
		}
		else {
			cellvalues[25] = "Off";
		}
	}
	
	private void cellproc() {
		int i;
		float data;
		long currentbytes;
		GsmCellLocation gsmLocation;
		CdmaCellLocation cdmaLocation;
		
		// Maps the network type constant to the label in row 3. Any type not listed gives an empty
		// string.
		switch(tm.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			cellvalues[3] = getResources().getString(R.string.unknown);
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			cellvalues[3] = "1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			cellvalues[3] = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			cellvalues[3] = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			cellvalues[3] = "EVDO rev 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			cellvalues[3] = "EVDO rev A";
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			cellvalues[3] = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			cellvalues[3] = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			cellvalues[3] = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			cellvalues[3] = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			cellvalues[3] = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			cellvalues[3] = "EHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			cellvalues[3] = "EVDO rev B";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			cellvalues[3] = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			cellvalues[3] = "IDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			cellvalues[3] = "LTE";
			break;
		default:
			cellvalues[3] = "";
			break;
		}
		
		cellvalues[1] = tm.getNetworkOperatorName();
		cellvalues[33] = tm.getNetworkOperator();
		cellvalues[34] = tm.getNetworkCountryIso();
		
		// Counts below 1 MiB are shown in KB with one decimal, for example 524288 bytes gives
		// "512.0 KB". Larger counts are shown in MB with two decimals, for example 3145728 gives
		// "3.00 MB". An UNSUPPORTED result leaves row 27 as it was.
		currentbytes = TrafficStats.getMobileRxBytes();
		if(currentbytes != TrafficStats.UNSUPPORTED) {
			String suffix = "";
			if(currentbytes < (1024*1024)) {
				data = currentbytes / 1024.0f;
				suffix = "KB";
				cellvalues[27] = String.format(Locale.US, "%.1f ", data) + suffix;
			} else if(currentbytes >= (1024*1024)){
				data = currentbytes / (1024.0f*1024.0f);
				suffix = "MB";
				cellvalues[27] = String.format(Locale.US, "%.2f ", data) + suffix;
			}
		}
		
		// Same formatting for transmitted bytes, written to row 28.
		currentbytes = TrafficStats.getMobileTxBytes();
		if(currentbytes != TrafficStats.UNSUPPORTED) {
			String suffix = "";
			if(currentbytes < (1024*1024)) {
				data = currentbytes / 1024.0f;
				suffix = "KB";
				cellvalues[28] = String.format(Locale.US, "%.1f ", data) + suffix;
			} else if(currentbytes >= (1024*1024)){
				data = currentbytes / (1024.0f*1024.0f);
				suffix = "MB";
				cellvalues[28] = String.format(Locale.US, "%.2f ", data) + suffix;
			}
		}
		
		// The cell location is cast according to the phone type. GSM fills the CID and LAC rows 6
		// and 8, and CDMA fills rows 15 to 17. A null location leaves the old values in place.
		if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			gsmLocation = (GsmCellLocation) tm.getCellLocation();
			if(gsmLocation != null) {
				i = gsmLocation.getCid();
				cellvalues[6] = Integer.valueOf(i).toString();
				i = gsmLocation.getLac();
				cellvalues[8] = Integer.valueOf(i).toString();
			}
		}
		else if(tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
			cdmaLocation = (CdmaCellLocation) tm.getCellLocation();
			if(cdmaLocation != null) {
				i = cdmaLocation.getBaseStationId();
				cellvalues[15] = Integer.valueOf(i).toString();
				i = cdmaLocation.getNetworkId();
				cellvalues[16] = Integer.valueOf(i).toString();
				i = cdmaLocation.getSystemId();
				cellvalues[17] = Integer.valueOf(i).toString();
			}
		}
	}
	
	/**
	 * Gives cellvalues one empty string per cellinfo entry and copies each entry into list as a
	 * row label. The list is cleared first, so a repeat call does not duplicate rows.
	 */
	void init(List<String> list) {
		int i, arraylen;
		
		arraylen = ctxt.getResources().getStringArray(R.array.cellinfo).length;
		list.clear();
		cellvalues = new String[arraylen];
		for(i=0; i!=arraylen; ++i)
			cellvalues[i] = "";
		
		for(i=0; i!=arraylen; ++i)
			list.add(ctxt.getResources().getStringArray(R.array.cellinfo)[i]);
	}

	/**
	 * Picks a row layout from each label. A label with more than three comma fields gets a meter
	 * row, the fixed header positions get a grey header row, and the rest get a plain title and
	 * value row.
	 */
	public class MyAdapter extends ArrayAdapter<String> {
		private final Context context;
		List<String> list;
		
		public MyAdapter(Context context, List<String> infolist) {
			super(context, R.layout.cellfragrow,infolist);
			this.context = context;
			list = infolist;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 // A label such as "Name,min,max,unit" splits into four fields and becomes a meter
			 // row.
			 String[] key = list.get(position).split("[,]");
			 
			 if(key.length > 3) {
				 View rowView = inflater.inflate(R.layout.celladvancedrow, parent, false);
				 TextView title = (TextView) rowView.findViewById(R.id.title);
				 title.setText(key[0]);
				 TextView value = (TextView) rowView.findViewById(R.id.value);
				 value.setText(cellvalues[position]);
				 TextView range = (TextView) rowView.findViewById(R.id.range);
				 range.setText(key[1] + " to " + key[2] + " " + key[3]);
				 ProgressBar pb = (ProgressBar) rowView.findViewById(R.id.bar);
				 // The second and third fields must be integers or getView throws. The bar's
				 // maximum is end minus start. With a range of -120 to -40 the maximum is 80, a
				 // value of -100 draws 20, and -130 is clamped to -120 and draws 0.
				 int start = Integer.parseInt(key[1]);
				 int end = Integer.parseInt(key[2]);
				 pb.setMax(end - start);
				 int val = -1;
				 try {
					 val = Integer.parseInt(cellvalues[position]);
					 // -1 and 99 are treated as no reading. A non-numeric value also leaves val at
					 // -1, because parseInt throws before the assignment.
					 if(val == -1 || val == 99) val = -1;
					 else {
						 if(val < start) val = start;
						 if(val > end) val = end;
						 val -= start;
					 }
				 } catch (NumberFormatException e) {}
				 pb.setProgress(val);
				 return rowView;
			 }
			 // These positions must match the header entries of the cellinfo array. The whole
			 // unsplit label is shown as the header text.
			 if((position == 0) || (position == 4) || (position == 9) ||
					 (position == 18) || (position == 24) ) {
				 View rowView = inflater.inflate(R.layout.cellhdrrow, parent, false);
				 TextView textView = (TextView) rowView.findViewById(R.id.title);
				 textView.setText(list.get(position));
				 textView.setBackgroundColor(Color.LTGRAY);
				 
				 return rowView;
			 }
			 else {
				 View rowView = inflater.inflate(R.layout.cellfragrow, parent, false);
				 TextView textView = (TextView) rowView.findViewById(R.id.title);
				 textView.setText(key[0]);
				 TextView textView2 = (TextView) rowView.findViewById(R.id.value);
				 textView2.setText(cellvalues[position]);
				 // A second comma field, if present, is shown in the range view of a plain row.
				 if(key.length > 1) {
					 textView2 = (TextView) rowView.findViewById(R.id.range);
					 textView2.setText(key[1]);
				 }
				 return rowView;
			 }
		}
	}
	
	/**
	 * Fills the signal rows on each callback, choosing GSM rows 5 and 7 or CDMA and EVDO rows 10
	 * to 14 by phone type.
	 */
	public class mytmlistener extends PhoneStateListener {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			int temp;
			
			if(tm != null) {
				switch(tm.getPhoneType()) {
				case TelephonyManager.PHONE_TYPE_GSM:
					temp = signalStrength.getGsmSignalStrength();
					cellvalues[5] = Integer.valueOf(temp).toString();
					temp = signalStrength.getGsmBitErrorRate();
					cellvalues[7] = Integer.valueOf(temp).toString();
					break;
				case TelephonyManager.PHONE_TYPE_CDMA:
				        temp = signalStrength.getCdmaDbm();
					cellvalues[10] = Integer.valueOf(temp).toString();
					temp = signalStrength.getCdmaEcio();
					cellvalues[11] = Integer.valueOf(temp).toString();
					temp = signalStrength.getEvdoDbm();
					cellvalues[12] = Integer.valueOf(temp).toString();
					temp = signalStrength.getEvdoEcio();
					cellvalues[13] = Integer.valueOf(temp).toString();
					temp = signalStrength.getEvdoSnr();
					cellvalues[14] = Integer.valueOf(temp).toString();
					break;
				}
				/*
				 * Retrieve the raw signal info via toString
				 */
				sigstr = signalStrength.toString();
				// On LTE the SignalStrength text is split on spaces and fields 8 to 12 go into
				// rows 19 to 23, each only if the split gave enough fields. The first two both
				// require at least ten fields. The result depends on the platform's toString
				// layout.
				if (tm.getNetworkType() == TelephonyManager.NETWORK_TYPE_LTE) {
					String[] sigInfo = signalStrength.toString().split(" ");
					if(sigInfo.length > 9) cellvalues[19] = sigInfo[8];
					if(sigInfo.length > 9) cellvalues[20] = sigInfo[9];
					if(sigInfo.length > 10) cellvalues[21] = sigInfo[10];
					if(sigInfo.length > 11) cellvalues[22] = sigInfo[11];
					if(sigInfo.length > 12) cellvalues[23] = sigInfo[12];
				}
				
				// Redraws at once instead of waiting for the next 5-second tick.
				adapter.notifyDataSetChanged();
			}
		}
	}

}
