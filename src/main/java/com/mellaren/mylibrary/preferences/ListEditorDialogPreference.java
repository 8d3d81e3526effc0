/*
 * Edits a list of words kept as one space-separated string preference. On bind the stored string
 * is split into strlist, which backs a single-choice ListView. The buttons add, replace, delete or
 * reset entries in that list. OK joins the list with single spaces and persists it, while Cancel
 * leaves the stored string untouched.
 */
package com.mellaren.mylibrary.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.mellaren.mylibrary.R;

import java.util.ArrayList;
import java.util.List;

public class ListEditorDialogPreference extends DialogPreference implements
View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Set from the XML default value and split again by the defaults button.
	 */
	String defstr;
	String partstr;
	ListView list1;
	Button add, defaults, delete, edit;
	EditText edit1;
	List<String> strlist = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	Context ctxt;

	public ListEditorDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		ctxt = context;
		setDialogLayoutResource(R.layout.listeditordlglayout);
		setPositiveButtonText(android.R.string.ok);
		setNegativeButtonText(android.R.string.cancel);
		setDialogIcon(null);
	}

	@Override 
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)  { 
		if (restorePersistedValue == true) { 
			partstr = getPersistedString(" ");
		} else { 
			partstr = (String) defaultValue; 
			persistString(partstr); 
		} 
	} 

	@Override
	protected Object onGetDefaultValue(TypedArray typedArray, int index) {
		defstr = typedArray.getString(index);
		return defstr;
	}

	@Override
	protected void onBindDialogView(View view) {
		list1 = (ListView) view.findViewById(R.id.list1);
		edit1 = (EditText) view.findViewById(R.id.edit1);
		add = (Button) view.findViewById(R.id.add);
		defaults = (Button) view.findViewById(R.id.defaults);
		delete = (Button) view.findViewById(R.id.delete);
		edit = (Button) view.findViewById(R.id.edit);
		// Runs of spaces act as one separator, but a leading space gives an empty first entry. An
		// entry typed with spaces inside becomes several entries after a save and reload.
		String[] values = partstr.split("[ ]+");
		// Cleared first because strlist outlives each showing of the dialog.
		strlist.clear();
		for (int i = 0; i < values.length; i++) strlist.add(values[i]);
		adapter = new ArrayAdapter<String>(ctxt,
				android.R.layout.simple_list_item_single_choice, android.R.id.text1, strlist);
		list1.setAdapter(adapter);
		list1.setOnItemClickListener(this);
		list1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		add.setOnClickListener(this);
		defaults.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
		super.onBindDialogView(view);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		if (positiveResult) {
			// Joins entries with single spaces and no trailing space: [a, b, c] becomes "a b c".
			StringBuilder sb = new StringBuilder();
			for(int i = 0;i < strlist.size();i++)  {
				sb.append(strlist.get(i));
				if (i < strlist.size() - 1) sb.append(" ");
			}
			partstr =  sb.toString();
			if (partstr != null) persistString(partstr);
		}
	}

	@Override
	public void onClick(View v) {
		// The first visible row and its pixel offset are saved so the list can be scrolled back to
		// the same place after the data changes.
		int index = list1.getFirstVisiblePosition();
		int top = 0;
		View vw = list1.getChildAt(0);
		if (vw != null) top = list1.getChildAt(0).getTop();
		if (v.getId() == R.id.add) {
			String txt = edit1.getText().toString(); 
			strlist.add(txt);
			// Jumps to the new last entry.
			index = strlist.size() - 1;
		} else if (v.getId() == R.id.defaults) {
			strlist.clear();
			String [] values = defstr.split("[ ]+");
			for (int i = 0; i < values.length; i++) {
				strlist.add(values[i]);
			}
		} else if (v.getId() == R.id.delete) {
			Log.d("MYLIB", "delete");
			int posn = list1.getCheckedItemPosition();
			if (-1 != posn) {
				strlist.remove(posn);
				// Scrolls to the entry before the removed one.
				index = posn - 1;
			}
		} else if(v.getId() == R.id.edit) {
			int posn = list1.getCheckedItemPosition();
			if (-1 != posn) {
				strlist.set(posn, edit1.getText().toString());
				index = posn;
			}
		}
		// A check left past the end of a shortened list would make the next delete or edit throw.
		if (list1.getCheckedItemPosition() >= strlist.size()) list1.clearChoices();
		adapter.notifyDataSetChanged();
		list1.setSelectionFromTop(index , top);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int posn, long id) {
		// Copies the tapped entry into the text box so edit can change it and add can duplicate
		// it.
		edit1.setText(strlist.get(posn));
	}

}
