package com.mellaren.mylibrary.preferences;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mellaren.mylibrary.R;

/**
 * Picks a whole number between start and end: the increment and decrement buttons step by one and
 * wrap from one end of the range to the other, and a number typed in the field that lies in the
 * range becomes the value. Each change tells the listener the old and new value.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener, TextWatcher {

	public interface OnChangedListener {
		void onChanged(NumberPicker picker, int oldVal, int newVal);
	}

	int start;
	int end;
	int current;
	EditText input;
	OnChangedListener listener;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker, this, true);
		findViewById(R.id.increment).setOnClickListener(this);
		findViewById(R.id.decrement).setOnClickListener(this);
		input = (EditText) findViewById(R.id.timepicker_input);
		input.addTextChangedListener(this);
	}

	public void setOnChangeListener(OnChangedListener listener) {
		this.listener = listener;
	}

	public void setRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public void setCurrent(int current) {
		this.current = current;
		input.setText(String.valueOf(current));
	}

	public int getCurrent() {
		return current;
	}

	private void changeCurrent(int value) {
		int old = current;
		current = value;
		if (listener != null) listener.onChanged(this, old, value);
	}

	@Override
	public void onClick(View v) {
		int value = current + (v.getId() == R.id.increment ? 1 : -1);
		if (value > end) value = start;
		else if (value < start) value = end;
		changeCurrent(value);
		input.setText(String.valueOf(value));
	}

	@Override
	public void afterTextChanged(Editable s) {
		try {
			int value = Integer.parseInt(s.toString());
			if (value >= start && value <= end && value != current) changeCurrent(value);
		} catch (NumberFormatException e) {
			// Anything but a number leaves the value as it is.
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
