/*
 * Shows battery readings as a two-line list that refreshes every five seconds while the fragment
 * is resumed. onActivityCreated fills a shared list with thirteen blank "label\nvalue" slots and
 * binds the inner adapter, and batterycalc overwrites slots 0 to 7 from the sticky battery
 * broadcast. The refresh loop runs on the fragment's own Handler: onResume posts the first
 * message, and handleMessage recomputes, notifies the adapter and reposts itself. onPause removes
 * pending messages and sets loopstatus so the chain ends. The adapter splits each entry on the
 * newline into its label and value views.
 */
package com.mellaren.signal.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mellaren.signal.R;

import java.util.ArrayList;
import java.util.List;

public class BatteryFragment extends ListFragment implements Handler.Callback {
	
	MyAdapter adapter;
	Context ctxt;
	List<String> list;
	/**
	 * Carried in arg1 of each refresh message: 1 lets handleMessage reschedule, while 2 (set in
	 * onPause) makes any later message fall through the switch and end the loop.
	 */
	int loopstatus = 1;

	/**
	 * Bound to the looper of the thread that constructs the fragment, with this fragment as
	 * callback, so handleMessage runs on that thread.
	 */
	private Handler handler =  new Handler(this);
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // ctxt and list must be set before batterycalc runs, and onResume, which starts the loop,
        // comes after this callback in the lifecycle.
        ctxt=getActivity(); 
        list=new ArrayList<String>();
        // Pre-filling keeps every list.set index used by batterycalc within range.
        init(list);
		adapter=new MyAdapter(ctxt,list);
		setListAdapter(adapter);
    }    

    public void batterycalc() {
  	  int health;
  	  int plugged;
  	  int status;

  	  IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
      // Registering a null receiver returns the last sticky ACTION_BATTERY_CHANGED intent without
      // subscribing, so each call reads a fresh snapshot.
      Intent batteryIntent = ctxt.registerReceiver(null, ifilter);
      // A missing health extra reads as GOOD, and a value matching no case leaves slot 0 with its
      // previous text.
      health=batteryIntent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
      switch(health) {
      case BatteryManager.BATTERY_HEALTH_UNKNOWN:list.set(0,getString(R.string.health)+"\n"+"Unknown");
      		break;
      case BatteryManager.BATTERY_HEALTH_GOOD:list.set(0,getString(R.string.health)+"\n"+"Good");
		break;      	  
      case BatteryManager.BATTERY_HEALTH_OVERHEAT:list.set(0,getString(R.string.health)+"\n"+"Overheat");
		break;      	  
      case BatteryManager.BATTERY_HEALTH_DEAD:list.set(0,getString(R.string.health)+"\n"+"Dead");
		break;      	  
      case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:list.set(0,getString(R.string.health)+"\n"+"Over Voltage");
		break;      	  
      case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:list.set(0,getString(R.string.health)+"\n"+"Failure");
		break;      	  
      case BatteryManager.BATTERY_HEALTH_COLD:list.set(0,getString(R.string.health)+"\n"+"Cold");
		break;      	  
      }
      // 0 means no power source, and plug values other than AC and USB keep slot 2 unchanged.
      plugged=batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
      switch(plugged) {
      case 0:list.set(2,getString(R.string.plugged)+"\n"+"On Battery");
      		break;
      case BatteryManager.BATTERY_PLUGGED_AC:list.set(2,getString(R.string.plugged)+"\n"+"AC");
		break;      	  
      case BatteryManager.BATTERY_PLUGGED_USB:list.set(2,getString(R.string.plugged)+"\n"+"USB");
		break;      	  
      }
      status=batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
      switch(status) {
      case BatteryManager.BATTERY_STATUS_UNKNOWN:list.set(4,getString(R.string.status)+"\n"+"Not Known");
      		break;
      case BatteryManager.BATTERY_STATUS_CHARGING:list.set(4,getString(R.string.status)+"\n"+"Charging");
      		break;
      case BatteryManager.BATTERY_STATUS_DISCHARGING:list.set(4,getString(R.string.status)+"\n"+"Discharging");
      		break;
      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:list.set(4,getString(R.string.status)+"\n"+"Not Charging");
      		break;
      case BatteryManager.BATTERY_STATUS_FULL:list.set(4,getString(R.string.status)+"\n"+"Full");
      		break;
      }
      // Level and scale are shown raw, for example 57 and 100, not as a percentage.
      list.set(1,getString(R.string.level)+"\n"+Integer.valueOf(
    		  batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)).toString());
      list.set(3,getString(R.string.maxlevel)+"\n"+Integer.valueOf(
    		  batteryIntent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)).toString());
      list.set(5,getString(R.string.technology)+"\n"+batteryIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY));
      // The temperature extra is in tenths of a degree, so 312 becomes 31.2 Deg C.
      list.set(6,getString(R.string.temperature)+"\n"+Float.valueOf(
    		  batteryIntent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)/10.0f).toString()+" Deg C");
      list.set(7,getString(R.string.voltage)+"\n"+Integer.valueOf(
    		  batteryIntent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0)).toString()+" mV");
    }

	@Override
	public void onResume() {
		loopstatus=1;
		// obtain leaves what at 0, which is what removeMessages(0) matches in onResume and
		// onPause.
		Message msg=Message.obtain();
		msg.arg1=loopstatus;
		if (handler!=null) {
			// Clearing pending messages first keeps a resume from starting a second concurrent
			// refresh chain.
			handler.removeMessages(0);
			handler.sendMessage(msg);
		}
		super.onResume();
	}

	@Override
	public void onPause() {
		if (handler!=null) {
			handler.removeMessages(0);
		}
		loopstatus=2;
		super.onPause();
	}

	@Override
	public boolean handleMessage(Message message) {
		switch(message.arg1) {
		case 1:
			batterycalc();
			adapter.notifyDataSetChanged();
			Message msgtx=Message.obtain();
			msgtx.arg1=loopstatus;
			// Each pass schedules the next, giving a five-second loop, and the copied loopstatus
			// decides whether that next pass refreshes.
			handler.sendMessageDelayed(msgtx,5000);
			break;
		}
		return true;
	}

    void init(List<String> list) {
    	String entry;
    	
    	// i runs from 0 to 12, adding thirteen slots; batterycalc fills only 0 to 7, so the rest
    	// show blank rows.
    	for (int i=0;i<=12;i++) {
    		entry=" \n ";
    		list.add(entry);
    	}
    }

//Adapter
	
    public class MyAdapter extends ArrayAdapter<String> {
    	private final Context context;
    	List<String> list;
    	
    	public MyAdapter(Context context,List<String> infolist) {
    		super(context,R.layout.batteryfragrow,infolist);
    		this.context=context;
    		this.list=infolist;
    	}
    	public View getView(int position, View convertView, ViewGroup parent) {
    		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		View rowView=inflater.inflate(R.layout.batteryfragrow, parent,false);
    		// Each entry holds exactly one newline, so toks is label then value; the placeholder "
    		// \n " splits into two spaces.
    		String[] toks=list.get(position).split("\n");
    		TextView tv1=(TextView) rowView.findViewById(R.id.textView1);
    		tv1.setText(toks[0]);
    		TextView tv2=(TextView) rowView.findViewById(R.id.textView2);
    		tv2.setText(toks[1]);
    		return rowView;
    	}
     }
}
