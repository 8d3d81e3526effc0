/*
 * Checks that the simple dialog fragment takes its title and message from the "title" and
 * "message" arguments and sends its two buttons to a listener. show opens a new fragment each time
 * and returns its dialog, and press clicks one button. Both drain the main looper, so fragment
 * transactions and click callbacks have run before anything is read. Host and Target log each
 * callback as "OK" or "Cancel", so one list comparison checks both the order and the receiver.
 */
package com.mellaren.mylibrary.dlgfragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimpleDlgFragmentTest {
	/** Records what reaches it as "OK" and "Cancel". */
	public static class Host extends FragmentActivity implements SimpleDlgFragment.SimpleDlgListener {
		final List<String> heard = new ArrayList<>();

		public void onDialogPositiveClick(DialogFragment dialog) { heard.add("OK"); }

		public void onDialogNegativeClick(DialogFragment dialog) { heard.add("Cancel"); }
	}

	/**
	 * A fragment listener: once it is set as the target fragment, the callbacks must reach it and
	 * not the hosting activity.
	 */
	public static class Target extends Fragment implements SimpleDlgFragment.SimpleDlgListener {
		final List<String> heard = new ArrayList<>();

		public void onDialogPositiveClick(DialogFragment dialog) { heard.add("OK"); }

		public void onDialogNegativeClick(DialogFragment dialog) { heard.add("Cancel"); }
	}

	private static AlertDialog show(Host host, Fragment target) {
		SimpleDlgFragment fragment = new SimpleDlgFragment();
		Bundle args = new Bundle();
		args.putString("title", "Delete?");
		args.putString("message", "The entry goes for good.");
		fragment.setArguments(args);
		// A null target leaves the activity as the listener.
		fragment.setTargetFragment(target, 0);
		fragment.show(host.getSupportFragmentManager(), "dlg");
		// show only commits a transaction; idling creates the dialog, so getDialog below is not
		// null.
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) fragment.getDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void argumentsGiveTitleAndMessageAndTheButtonsReachTheActivity() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		AlertDialog dialog = show(host, null);
		assertEquals("Delete?", shadowOf(dialog).getTitle().toString());
		assertEquals("The entry goes for good.", shadowOf(dialog).getMessage().toString());

		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// A second fragment under the same tag opens a new dialog for the negative button.
		press(show(host, null), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("OK", "Cancel"), host.heard);
	}

	@Test
	public void aTargetFragmentGetsTheButtonsInsteadOfTheActivity() {
		Host host = Robolectric.buildActivity(Host.class).setup().get();
		Target target = new Target();
		// The target is added and committed first, so it lives in the same fragment manager as the
		// dialog that points at it.
		host.getSupportFragmentManager().beginTransaction().add(target, "target").commit();
		shadowOf(Looper.getMainLooper()).idle();

		press(show(host, target), DialogInterface.BUTTON_POSITIVE);
		press(show(host, target), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(List.of("OK", "Cancel"), target.heard);
		// Nothing reaches the activity once a target fragment is set.
		assertEquals(List.of(), host.heard);
	}
}
