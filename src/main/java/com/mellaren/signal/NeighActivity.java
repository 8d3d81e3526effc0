/*
 * Lists the neighboring cells reported by TelephonyManager and refreshes them every five seconds
 * while the screen is visible. onCreate fills neighlist, adds a header row labelled CID, RSSI and
 * LAC, and hands the same list to MyAdapter. onResume posts a message whose arg1 is 1 to a Handler
 * that calls back into this activity. handleMessage reloads the shared list, notifies the adapter
 * and reposts itself after 5000 ms. onPause removes the queued message, which ends the loop.
 */
package com.mellaren.signal;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NeighActivity extends ListActivity implements Handler.Callback {
	/**
	 * 1 keeps the refresh loop going; any other value, such as the 2 set in onPause, falls through
	 * the switch in handleMessage and nothing is reposted.
	 */
	int loopstatus = 1;
	private Handler handler = new Handler(this);
	Context ctxt;
	TelephonyManager tm;
	List<NeighboringCellInfo> neighlist;
	MyAdapter adapter;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {   
        super.onCreate(savedInstanceState);
        ctxt=this;
        tm=(TelephonyManager) ctxt.getSystemService(Context.TELEPHONY_SERVICE);
        neighlist=new ArrayList<NeighboringCellInfo>();
        List<NeighboringCellInfo> temp=tm.getNeighboringCellInfo();
		if (temp != null) neighlist.addAll(temp);
		LayoutInflater mInflater = (LayoutInflater) ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dView = mInflater.inflate(R.layout.neighfragrow, null,false);
		TextView cid1 = (TextView) dView.findViewById(R.id.textView1);
		TextView rssi1 = (TextView) dView.findViewById(R.id.textView2);
		TextView lac1 = (TextView) dView.findViewById(R.id.textView3);
		cid1.setText("CID");
		rssi1.setText("RSSI");
		lac1.setText("LAC");
        // The header is added before setListAdapter, which ListView requires on older platform
        // versions.
        getListView().addHeaderView(dView);
        adapter = new MyAdapter(ctxt,neighlist);
        setListAdapter(adapter);
    }
	 
	public void onResume(){
		super.onResume();
		loopstatus=1;
	    Message msg=Message.obtain();
		msg.arg1 = loopstatus;
		if (handler != null) {
		    // These messages leave what at 0, so this clears any queued refresh and stops repeated
		    // resumes from starting a second loop.
		    handler.removeMessages(0);
		    handler.sendMessage(msg);
		}
	 }
	
	public void onPause(){
		if (handler != null) handler.removeMessages(0);
		loopstatus=2;
		super.onPause();
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.arg1) {
			case 1:
				neighborproc();
				adapter.notifyDataSetChanged();
				Message msgtx = Message.obtain();
				// The next message copies the current loopstatus, so the loop stops once
				// loopstatus is no longer 1.
				msgtx.arg1 = loopstatus;
				handler.sendMessageDelayed(msgtx,5000);
				break;
		}
		// Returning true marks the message as handled, so the Handler does no further processing.
		return true;
	}
	
	void neighborproc() {
		List<NeighboringCellInfo> temp=tm.getNeighboringCellInfo();
		if (temp != null) {
			// The list is refilled in place because the adapter holds this same object; a null
			// result keeps the previous entries.
			neighlist.clear();
			neighlist.addAll(temp);
		}
	}
	
	public class MyAdapter extends ArrayAdapter<NeighboringCellInfo>{
		private final Context context; 
		List<NeighboringCellInfo> list;
		public MyAdapter(Context context,List<NeighboringCellInfo> infolist) {
			super(context, R.layout.neighfragrow, infolist);
			this.context = context;
			list = infolist;
		}
	 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		      // A fresh row is inflated for every position, and convertView is not reused.
		      View rowView = inflater.inflate(R.layout.neighfragrow, parent, false);
		      TextView tv1 = (TextView) rowView.findViewById(R.id.textView1);
		      TextView tv2 = (TextView) rowView.findViewById(R.id.textView2);
		      TextView tv3 = (TextView) rowView.findViewById(R.id.textView3);
		      NeighboringCellInfo ncf = list.get(position);
		      Integer thisNeighCID;
		      Integer thisNeighLAC;
		      Integer thisNeighRSSI;
		      // An unknown CID is shown as 0, and an unknown LAC (-1) is also shown as 0 below.
		      if (ncf.getCid() == NeighboringCellInfo.UNKNOWN_CID) thisNeighCID = 0;
		      else thisNeighCID = ncf.getCid();
		      if (ncf.getRssi() == NeighboringCellInfo.UNKNOWN_RSSI) thisNeighRSSI = -113;
		      else thisNeighRSSI = -113 + 2*ncf.getRssi();
		      if (ncf.getLac() == -1) thisNeighLAC = 0;
		      else thisNeighLAC = ncf.getLac();
		      tv1.setText(thisNeighCID.toString());
		      tv2.setText(thisNeighRSSI.toString()+" dBm");
		      tv3.setText(thisNeighLAC.toString());
		      return rowView;
		    }
	}
}
