/*
 * Shows an OK/Cancel alert dialog whose title and message come from the fragment's argument
 * bundle, and reports which button was pressed. The listener is resolved when the view is created:
 * the target fragment if one is set, otherwise the hosting activity. Each button then passes this
 * fragment to the matching listener method.
 */
package com.mellaren.mylibrary.dlgfragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mellaren.mylibrary.R;

public class SimpleDlgFragment extends DialogFragment {
	
	public interface SimpleDlgListener
	{
		void onDialogPositiveClick(DialogFragment dialog);
	    void onDialogNegativeClick(DialogFragment dialog);
	}
	SimpleDlgListener mListener;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Whichever object is picked must implement SimpleDlgListener, or the cast throws
		// ClassCastException.
		mListener = (SimpleDlgListener) getTargetFragment();
		if (mListener == null) mListener = (SimpleDlgListener) getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Arguments must be set with "title" and "message" strings before the dialog is shown.
		Bundle bdl = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(bdl.getString("title")) 
			.setMessage(bdl.getString("message"))
			.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
			               if (mListener != null) mListener.onDialogPositiveClick(SimpleDlgFragment.this);
			        }
			   })
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	               if (mListener != null) mListener.onDialogNegativeClick(SimpleDlgFragment.this);
	        }
	      });
		return builder.create();
	}
	
}
