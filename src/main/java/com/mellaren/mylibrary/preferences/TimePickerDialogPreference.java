/*
 * Stores a 24-hour time as an "HH:MM" string preference and edits it in a dialog holding a
 * TimePicker. onSetInitialValue loads the persisted string or persists the XML default.
 * onBindDialogView splits that string at the colon to preset the picker. onDialogClosed rebuilds
 * the string from the picker and persists it only when OK was pressed. The timestring field
 * carries the value between these callbacks.
 */
package com.mellaren.mylibrary.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TimePicker;

import com.mellaren.mylibrary.R;

public class TimePickerDialogPreference extends DialogPreference {
	Context ctxt;
	TimePicker time1;
	/**
	 * Placeholder until onSetInitialValue replaces it with the persisted or default value.
	 */
	String timestring = "23:00";
	
	public TimePickerDialogPreference(Context context,AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		this.setDialogLayoutResource(R.layout.timepickerdlglayout);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		setDialogIcon(null);	
	}
	
	@Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        if (restoreValue) {
        	// "00:00" is used only when nothing has been persisted under this preference's key.
        	timestring = this.getPersistedString("00:00");
        } else {
        	// defaultValue is whatever onGetDefaultValue read from the XML attribute, so it can be
        	// null when none is declared; the null checks below handle that.
        	timestring = (String) defaultValue;
            persistString(timestring);
        }
    }
    
	@Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getString(index);
    }
	
	@Override
	protected void onBindDialogView(View view) {
		time1=(TimePicker)view.findViewById(R.id.timepick);
		time1.setIs24HourView(true);
		if (timestring != null) {
			// For example "07:05" splits into "07" and "05", which parse to 7 and 5; a non-numeric
			// part is caught below and leaves the picker at its own time.
			String temp[] = timestring.split("[:]");
			try {
				int hr=Integer.parseInt(temp[0]);
				int min=Integer.parseInt(temp[1]);
				time1.setCurrentHour(hr);
				time1.setCurrentMinute(min);
			}
			catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		super.onBindDialogView(view);
    }
	
	@Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
        	// time1 exists only once onBindDialogView has run for this dialog.
        	if (time1 != null) {
        		String strhr,s;
        		int hr=time1.getCurrentHour();
        		int min=time1.getCurrentMinute();
        		// Zero padding keeps the fixed HH:MM form, for example hour 7 and minute 5 give
        		// "07:05", which onBindDialogView can parse back.
        		if (hr<10) strhr="0"+Integer.valueOf(hr).toString();
        		else strhr=Integer.valueOf(hr).toString();
        		if (min<10) s="0"+Integer.valueOf(min).toString();
        		else s=Integer.valueOf(min).toString();
        		timestring=strhr+":"+s;
        	}
            if (timestring != null) {
            	persistString(timestring);
            }
        }
    }
}
