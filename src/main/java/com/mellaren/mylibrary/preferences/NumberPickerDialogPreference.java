/*
 * Stores an integer preference chosen with a NumberPicker dialog, limited to the range given by
 * the startnum and endnum XML attributes. While the dialog is open, the value follows the picker
 * through onChanged. OK persists it, and Cancel reloads the stored one.
 */
package com.mellaren.mylibrary.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;

import com.mellaren.mylibrary.R;

public class NumberPickerDialogPreference extends DialogPreference 
							implements NumberPicker.OnChangedListener {

	int mCurrentValue;
	public NumberPicker num1;
	/**
	 * Range used when the attributes are absent: 1 to 9999.
	 */
	int startnum = 1;
	int endnum = 9999;
	Context ctxt;
	
	public NumberPickerDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		setDialogLayoutResource(R.layout.numpickdlglayout);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		setDialogIcon(null);
		// Both range attributes are read in the constructor, before any dialog is bound, and the
		// TypedArray is recycled once they are read.
		TypedArray  typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.NumPickerRange);

		startnum = typedArray.getInt(R.styleable.NumPickerRange_startnum, 1);
		endnum = typedArray.getInt(R.styleable.NumPickerRange_endnum, 9999);
		typedArray.recycle();
	}

	@Override 
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) { 
		if (restorePersistedValue == true) { 
			// 15 is the fallback when nothing is stored, the same number used by onGetDefaultValue
			// and onDialogClosed.
			mCurrentValue = this.getPersistedInt(15);
		} else { 
			mCurrentValue = (Integer) defaultValue; 
			persistInt(mCurrentValue); 
		} 
	} 

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		return (typedArray.getInteger(index, 15));
	}
	
	@Override
	protected void onBindDialogView(View view) {
		num1 = (NumberPicker)view.findViewById(R.id.numpick1);
		num1.setRange(startnum,endnum);
		num1.setOnChangeListener(this);
		num1.setCurrent(mCurrentValue);
		super.onBindDialogView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// num1 stays null until a dialog view has been bound, so in that case the last known
			// value is persisted.
			if (num1 != null) mCurrentValue = num1.getCurrent();
			persistInt(mCurrentValue);
		} else {
			// Cancel goes back to the stored value, as onSetInitialValue reads it.
			mCurrentValue = this.getPersistedInt(15);
		}
	}

	public void onChanged(NumberPicker picker, int oldVal, int newVal) {
		mCurrentValue = newVal;
	}	
}
