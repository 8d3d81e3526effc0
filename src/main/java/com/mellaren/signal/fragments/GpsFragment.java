/*
 * Shows GPS status and the last position as a list with one row per entry of the gpsinfo array,
 * and row n's text is kept in cellvalues[n]. onResume registers the fragment as both GPS status
 * listener and location listener, then starts a 5-second handler loop that rewrites only row 0
 * (provider enabled) and redraws. The listener callbacks write the other rows directly without
 * redrawing, so their changes appear on the next tick. onPause unregisters both listeners and
 * stops the loop.
 */
package com.mellaren.signal.fragments;

import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellaren.signal.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GpsFragment extends ListFragment implements Handler.Callback, GpsStatus.Listener, LocationListener {
	LocationManager lm;
	List<String> list;
	String[] cellvalues;
	/**
	 * elapsedRealtime of the last location update, used to judge whether a fix is current.
	 */
	long mLastLocationMillis = 0;
	Location mLastLocation;
	Context ctxt;
	MyAdapter adapter;
	int loopstatus = 1;
	private Handler handler = new Handler(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ctxt = getActivity();
		list = new ArrayList<String>();
		init(list);
		adapter = new MyAdapter(ctxt, list);
		setListAdapter(adapter);
	}

	public void gpsproc() {
		
		// Row 0 also reads Disabled while lm is still null.
		if((lm != null) && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)))
			cellvalues[0] = "Enabled";
		else
			cellvalues[0] = "Disabled";
	}

	@Override
	public void onResume() {
		Message msg;
		
		lm = (LocationManager) ctxt.getSystemService(Context.LOCATION_SERVICE);
		try {		//failures while registering are ignored to keep the ui alive
			if(lm != null) {
				lm.addGpsStatusListener(this);
				// Zero minimum time and distance ask for every GPS location update.
				lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
			}
		} catch(Exception e) {}
		loopstatus = 1;
		msg = Message.obtain();
		msg.arg1 = loopstatus;
		if(handler != null) {
			// Message.obtain leaves what at 0, so this drops any pending tick before posting an
			// immediate one.
			handler.removeMessages(0);
			handler.sendMessage(msg);
		}
		
		super.onResume();
	}
	
	@Override
	public void onPause() {
		if(lm != null) {
			lm.removeGpsStatusListener(this);
			lm.removeUpdates(this);
		}
		if(handler != null)
			handler.removeMessages(0);
		loopstatus = 2;
		
		super.onPause();
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Message msgtx;
		
		// Only arg1 of 1 refreshes and re-posts. The 2 set in onPause ends the chain.
		switch(msg.arg1) {
		case 1:
			gpsproc();
			adapter.notifyDataSetChanged();
			msgtx = Message.obtain();
			msgtx.arg1 = loopstatus;
			handler.sendMessageDelayed(msgtx, 5000);
			break;
		}
		
		return true;
	}

	/**
	 * Gives cellvalues one empty string per gpsinfo entry and copies the entries into list as
	 * labels, after clearing the list.
	 */
	void init(List<String> list) {
		int i, arraylen;
		
		arraylen = ctxt.getResources().getStringArray(R.array.gpsinfo).length;
		list.clear();
		cellvalues = new String[arraylen];
		for(i=0; i!=arraylen; ++i)
			cellvalues[i] = "";
		
		for(i=0; i!=arraylen; ++i)
			list.add(ctxt.getResources().getStringArray(R.array.gpsinfo)[i]);
	}
	
	public class MyAdapter extends ArrayAdapter<String> {
		private final Context context;
		List<String> list;
		
		public MyAdapter(Context context, List<String> infolist) {
			super(context, R.layout.gpsfragrow,infolist);
			this.context = context;
			list = infolist;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 View rowView = inflater.inflate(R.layout.gpsfragrow, parent, false);
			 TextView textView = (TextView) rowView.findViewById(R.id.textView1);
			 if(list != null)
				 textView.setText(list.get(position));
			 textView = (TextView) rowView.findViewById(R.id.textView2);
			 textView.setText(cellvalues[position]);
			 
			 return rowView;
		}
	}

	@Override
	public void onGpsStatusChanged(int event) {
		int i = 0;
		boolean fix = false;
		
		switch(event) {
		// A first fix marks row 4 Yes and row 2 Available.
		case GpsStatus.GPS_EVENT_FIRST_FIX:
			cellvalues[1] = "Updating..";
			cellvalues[4] = "Yes";
			cellvalues[2] = "Available";
			break;
		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			cellvalues[1] = "Updating..";
			GpsStatus gpstat = lm.getGpsStatus(null);
			Iterable<GpsSatellite> satlist = gpstat.getSatellites();
			Iterator<GpsSatellite> satiterator = satlist.iterator();
			// A fix counts only if a location arrived within the last 3000 ms. A location at 10000
			// ms with status at 12500 gives a fix, but status at 13500 does not. With no location
			// yet, fix stays false.
			if(mLastLocation != null) {
				if((SystemClock.elapsedRealtime() - mLastLocationMillis) < 3000) 
					fix = true;
				else 
					fix = false;
				}
			// Counts the satellites in the status. The counter rises before next(), so an
			// exception there is ignored and that satellite is still counted.
			while(satiterator.hasNext()) {
				i++;
				try {
					satiterator.next();
				} catch(Exception e) {}
			}
			cellvalues[3] = Integer.valueOf(i).toString();
			if(fix)
				cellvalues[4] = "Yes";
			else
				cellvalues[4] = "No";
			break;
		case GpsStatus.GPS_EVENT_STARTED:
			cellvalues[2] = "Awaiting";
			break;
		// Stopping clears status, satellite count and fix rows, but the last position rows remain.
		case GpsStatus.GPS_EVENT_STOPPED:
			cellvalues[2] = "";
			cellvalues[3] = "";
			cellvalues[4] = "";
			break;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		double temp1, temp2;
		String lat = "", lon = "";
		
		// Records the arrival time so onGpsStatusChanged can judge whether the fix is fresh.
		mLastLocationMillis = SystemClock.elapsedRealtime();
		mLastLocation = location;
		cellvalues[2] = "Available";
		temp1 = location.getLatitude();
		temp2 = location.getLongitude();
		try {
			// FORMAT_MINUTES gives degrees and decimal minutes separated by a colon. If conversion
			// throws, both rows get empty strings.
			lat = Location.convert(temp1, Location.FORMAT_MINUTES);
			lon = Location.convert(temp2, Location.FORMAT_MINUTES);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cellvalues[5] = lat;
		cellvalues[6] = lon;
		cellvalues[7] = Float.valueOf(location.getAccuracy()).toString();
		cellvalues[8] = Float.valueOf(location.getSpeed()).toString();
		cellvalues[9] = Float.valueOf(location.getBearing()).toString();
	}

	@Override
	public void onProviderDisabled(String provider) {
		cellvalues[2] = "";
		cellvalues[1] = "";
		cellvalues[3] = "";
		cellvalues[4] = "";
	}

	@Override
	public void onProviderEnabled(String provider) {
		cellvalues[2] = "";
		cellvalues[1] = "";
		cellvalues[3] = "";
		cellvalues[4] = "";
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
}
