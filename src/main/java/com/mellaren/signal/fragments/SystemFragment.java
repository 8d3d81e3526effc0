/*
 * Shows thirteen device build properties as label and value rows in a list. When the activity is
 * created, init fills the label list from string resources and an adapter is attached; on each
 * resume, systemproc copies the Build values into the fields and notifies the adapter so the rows
 * redraw. Each row takes its label from the list and its value from findstring at the same
 * position, so the label order in init must match the switch order in findstring.
 */
package com.mellaren.signal.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellaren.signal.R;

import java.util.ArrayList;
import java.util.List;

public class SystemFragment extends ListFragment {

	Context ctxt;
	/**
	 * Values start empty so rows drawn before the first resume show a blank value rather than
	 * null.
	 */
	String board 		= 	"",
			bootloader 	= 	"",
			cpuabi 		= 	"",
			cpuabi2 	= 	"",
			device 		= 	"",
			display		=	"",
			fingerprint	=	"",
			hardware	=	"",
			host		=	"",
			id			=	"",
			radio		=	"",
			model		=	"",
			type		=	"";

	List <String> list;
	MyAdapter adapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ctxt = getActivity();
		list = new ArrayList<>();
		init(list);
		// onActivityCreated runs before onResume in the fragment lifecycle, so adapter already
		// exists when systemproc calls notifyDataSetChanged.
		adapter = new MyAdapter(ctxt, list);
		setListAdapter(adapter);
	}

	public void systemproc() {
		
		board		= 	Build.BOARD;
		bootloader	= 	Build.BOOTLOADER;
		cpuabi		=	Build.CPU_ABI;
		cpuabi2		=	Build.CPU_ABI2;
		device		=	Build.DEVICE;
		display		=	Build.DISPLAY;
		fingerprint	=	Build.FINGERPRINT;
		hardware	=	Build.HARDWARE;
		host		=	Build.HOST;
		id			=	Build.ID;
		radio		=   Build.getRadioVersion();
		model		=	Build.MODEL;
		type		=	Build.TYPE;
		// The label list itself never changes; notifying makes the adapter rebind its rows so
		// getView picks up the new field values.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		systemproc();
	}

	public class MyAdapter extends ArrayAdapter<String> {

		private final Context context;
		List <String> list;

		public MyAdapter(Context context, List <String> infolist) {
			super(context, R.layout.systemfragrow, infolist);
			this.context = context;
			list = infolist;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View rowView = inflater.inflate(R.layout.systemfragrow, parent, false);

			TextView textView = (TextView) rowView.findViewById(R.id.textView1);

			if(list != null)
				textView.setText(list.get(position));

			TextView tv2	= (TextView) rowView.findViewById(R.id.textView2);
			// The value comes from the fragment's fields through findstring, not from the
			// adapter's list.
			tv2.setText(findstring(position));
			
			return rowView;
		}
	}

	/**
	 * Maps a row position to its field; for example, position 10 returns the radio version. Any
	 * position outside 0 to 12 returns null.
	 */
	public String findstring(int position) {
		String temp = null; 
		switch(position) {
		case 0:  temp = board;
		break;

		case 1:  temp = bootloader;
		break; 

		case 2:  temp = cpuabi;
		break; 

		case 3:  temp = cpuabi2;
		break; 

		case 4:  temp = device;
		break; 

		case 5:  temp = display;
		break; 

		case 6:  temp = fingerprint;
		break; 

		case 7:  temp = hardware;
		break; 

		case 8:  temp = host;
		break; 

		case 9:  temp = id;
		break; 

		case 10:  temp = radio;
		break; 

		case 11:  temp = model;
		break; 

		case 12:  temp = type;
		break; 

		default: break;
		}
		return temp;
	}

	// Initialize list
	void init(List <String> list) {

		// Adds thirteen placeholders (0 to 12 inclusive) so the set calls below have slots to
		// replace.
		for (int i=0; i<=12; i++)
			list.add("");

		list.set(0, getString(R.string.board));
		list.set(1, getString(R.string.bootloader));
		list.set(2, getString(R.string.cpuabi));
		list.set(3, getString(R.string.cpuabi2));
		list.set(4, getString(R.string.device));
		list.set(5, getString(R.string.display));
		list.set(6, getString(R.string.fingerprint));
		list.set(7, getString(R.string.hardware));
		list.set(8, getString(R.string.host));
		list.set(9, getString(R.string.id));
		list.set(10, getString(R.string.radio));
		list.set(11, getString(R.string.model));
		list.set(12, getString(R.string.type));


	}

}
