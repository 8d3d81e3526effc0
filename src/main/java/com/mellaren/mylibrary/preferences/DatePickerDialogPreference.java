/*
 * Keeps a date preference as text in day/abbreviated-month/year form, shown and edited with a
 * DatePicker dialog. The text is parsed into the picker on bind and rewritten on each picker
 * change. It is persisted only when the dialog closes with OK.
 */
package com.mellaren.mylibrary.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;

import com.mellaren.mylibrary.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DatePickerDialogPreference extends DialogPreference implements
DatePicker.OnDateChangedListener {
	
	String datestring;
	/**
	 * Locale.US keeps month abbreviations in one language, so stored text parses the same on any
	 * device locale.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("dd/MMM/yyyy", Locale.US);
	/**
	 * Created once, so the default date is the moment this preference was constructed.
	 */
	GregorianCalendar gc = new GregorianCalendar();
	DatePicker date1;
	Context ctxt;
	
	public DatePickerDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		setDialogLayoutResource(R.layout.datepickdlglayout);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		setDialogIcon(null);
	}
	/**
	 * Formats gc's date, which is the fallback for persisted reads and for unparsable text.
	 */
	public String getdefaultstring() {
		return sd.format(gc.getTime());
	}
	
	@Override 
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)  { 
		if (restorePersistedValue == true) { 
			datestring = getPersistedString(getdefaultstring());
		} else { 
			datestring = getdefaultstring();
			persistString(datestring); 
		} 
	} 
	

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		return typedArray.getString(index);
	}
	
	@Override
	protected void onBindDialogView(View view) {
		Calendar cal = Calendar.getInstance();
		date1 = (DatePicker)view.findViewById(R.id.datepick);
		Date dt = null;
		// A missing or unparsable string falls back to the default date instead of failing.
		if (datestring != null) {
			try {
				dt = sd.parse(datestring); 
			} catch (ParseException e) {
				dt = gc.getTime();
			}
		} else {
			dt = gc.getTime();
		}
		if (dt != null) cal.setTime(dt);
		date1.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), this);
		super.onBindDialogView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// Only OK persists. Cancel goes back to the stored date, as onSetInitialValue reads it.
		if ((positiveResult)&&(datestring != null)) persistString(datestring);
		else if (!positiveResult) datestring = getPersistedString(getdefaultstring());
	}
	
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth)  {
		// Both DatePicker and GregorianCalendar count months from 0, so monthOfYear passes through
		// unchanged.
		Calendar selected = new GregorianCalendar(year,monthOfYear,dayOfMonth);
		datestring = sd.format(selected.getTime());
	}


}
