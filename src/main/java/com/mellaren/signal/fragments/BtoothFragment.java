/*
 * Scans for nearby Bluetooth devices on demand and lists each one's name, address and signal
 * strength. A menu item calls btoothproc, which empties the shared list and restarts discovery if
 * the adapter is on. Results arrive through mReceiver, registered in onResume and unregistered in
 * onPause, which appends one "name\naddress\nrssi" entry per found device. A fixed header row
 * labels the three columns, and the inner adapter splits each entry on newlines into the matching
 * text views. When discovery ends with nothing appended, a toast says so.
 */
package com.mellaren.signal.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellaren.signal.R;

import java.util.ArrayList;
import java.util.List;

public class BtoothFragment extends ListFragment {
	
	Context ctxt;
	BluetoothAdapter bt;
	MyAdapter adapter;
	List<String> list;
	
	String name="",address="",signal="";
	int loopstatus = 1;
	
	@Override
	public void onCreate(Bundle savedinstance) {
		// Without this the fragment's onCreateOptionsMenu is not called and the scan item never
		// appears.
		setHasOptionsMenu(true);
		super.onCreate(savedinstance);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.bluetoothmenu, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retvalue=false;
		
		switch(item.getItemId()) {
		// The scan item is consumed here by returning true, and other items go to the superclass.
		case R.id.bluetooth:
			btoothproc();
			retvalue=true;
			break;
			
		default:
			retvalue=super.onOptionsItemSelected(item);
			break;
		}
		return retvalue;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ctxt=getActivity(); 
        list=new ArrayList<String>();
        adapter=new MyAdapter(ctxt,list);
        // Inflated with a null parent because it becomes a header rather than an adapter row; its
        // three labels are set once here.
        View rowView= ((LayoutInflater)ctxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
        		inflate(R.layout.btoothfragrow, null, false);
		((TextView)rowView.findViewById(R.id.textView1)).setText("Name");
		((TextView)rowView.findViewById(R.id.textView2)).setText("Address");
		((TextView)rowView.findViewById(R.id.textView3)).setText("Signal");
        // Added before setListAdapter, since ListView below API level 19 only accepts header views
        // added before an adapter is set.
        getListView().addHeaderView(rowView);
        setListAdapter(adapter);
    }
	
	@Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the adapter when the view is torn down; onActivityCreated builds a new list,
        // adapter and header next time.
        setListAdapter(null);
    }
    
    public void btoothproc() {
		// Clearing before discovery lets the finished handler treat an empty list as no devices
		// found in this scan.
		list.clear();
		adapter.notifyDataSetChanged();
  	  bt=BluetoothAdapter.getDefaultAdapter();
  	  if(bt!=null && bt.getState()==BluetoothAdapter.STATE_ON) {
    	  // Cancelling first restarts any scan already running, so its results fill the freshly
    	  // cleared list.
    	  bt.cancelDiscovery();
    	  bt.startDiscovery();
    	  Toast.makeText(ctxt,"Discovering", Toast.LENGTH_LONG).show();
  	  }
  	  else {
  		  Toast.makeText(ctxt,"Switch on Bluetooth first", Toast.LENGTH_LONG).show();
  	  }				
    } 
 
    @Override
	public void onResume() {
		super.onResume();
	    IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
	    // Both actions go to the same receiver, which is live only while resumed, so devices
	    // reported while paused are not listed.
	    ctxt.registerReceiver(mReceiver, filter);
	    filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
	    ctxt.registerReceiver(mReceiver, filter);    
	}

	@Override
	public void onPause() {
		super.onPause();
		ctxt.unregisterReceiver(mReceiver);
	}
    
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // Each ACTION_FOUND broadcast appends one entry, so a device reported twice
                // appears twice.
                BluetoothDevice devi = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI is delivered as a short extra
                list.add(devi.getName()+"\n"+devi.getAddress()+"\n"+
                		intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE));
                adapter.notifyDataSetChanged();
            }
            else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
            	// An empty list here means no ACTION_FOUND arrived since btoothproc last cleared
            	// it.
            	if (list.size()<1) {
                 	Toast.makeText(ctxt,"No Devices Found", Toast.LENGTH_LONG).show();
            	}
            }
        }
    };

// Adapter
    
    public class MyAdapter extends ArrayAdapter<String> {
    	private final Context context;
    	List<String> list;
    	
    	public MyAdapter(Context context,List<String> infolist) {
    		super(context,R.layout.btoothfragrow,infolist);
    		this.context=context;
    		this.list=infolist;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View rowView=inflater.inflate(R.layout.btoothfragrow, parent,false);
    		// Entries carry two newlines, giving name, address and RSSI; a missing RSSI extra
    		// shows as -32768.
    		String[] toks=list.get(position).split("\n");
    		TextView textView1=(TextView) rowView.findViewById(R.id.textView1);
    		textView1.setText(toks[0]);
    		TextView textView2=(TextView) rowView.findViewById(R.id.textView2);
    		textView2.setText(toks[1]);
    		TextView textView3=(TextView) rowView.findViewById(R.id.textView3);
    		textView3.setText(toks[2]);
    		return rowView;
    	}
     }    
}
