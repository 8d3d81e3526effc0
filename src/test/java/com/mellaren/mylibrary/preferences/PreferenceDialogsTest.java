/*
 * Exercises the date, time, number and word-list dialog preferences inside a real preference
 * screen, from the stored value a dialog opens on to what it writes back. Before each test a new
 * settings activity gets an empty preference screen, and stored is the default shared preferences
 * that the preferences read and write. open adds a preference and clicks its row so that the
 * preference shows its dialog. press clicks a dialog button and drains the main looper, after
 * which the stored value can be checked.
 */
package com.mellaren.mylibrary.preferences;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.mellaren.mylibrary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.AttributeSetBuilder;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceDialogsTest {
	/** A host app's settings screen. */
	public static class Settings extends PreferenceActivity {
	}

	private Settings host;
	private PreferenceScreen screen;
	private SharedPreferences stored;

	@Before
	public void openSettings() {
		host = Robolectric.buildActivity(Settings.class).setup().get();
		screen = host.getPreferenceManager().createPreferenceScreen(host);
		host.setPreferenceScreen(screen);
		stored = PreferenceManager.getDefaultSharedPreferences(host);
	}

	/**
	 * Each preference needs a key, since the key names the stored entry that the test later reads.
	 */
	private AttributeSetBuilder attrs(String key) {
		return Robolectric.buildAttributeSet().addAttribute(android.R.attr.key, key);
	}

	/** Adds the preference to the screen and clicks its row, as the user does. */
	private AlertDialog open(Preference preference) {
		// Only a preference that is not on the screen yet is added, so the same one can be opened
		// a second time.
		if (preference.getPreferenceManager() == null) screen.addPreference(preference);
		shadowOf(Looper.getMainLooper()).idle();
		ListView rows = host.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			// The row is found by identity and clicked through the list, which lets the
			// preference's own click handling open the dialog.
			if (rows.getItemAtPosition(i) == preference) rows.performItemClick(null, i, i);
		}
		// If no row matched, this returns whatever dialog was shown last.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void datePreferenceOpensOnTheStoredDateAndOnlyOkPersistsThePickedOne() {
		stored.edit().putString("date", "05/Mar/2024").commit();
		DatePickerDialogPreference preference = new DatePickerDialogPreference(host, attrs("date").build());

		AlertDialog dialog = open(preference);
		DatePicker picker = (DatePicker) dialog.findViewById(R.id.datepick);
		// The picker's month is zero-based: "Mar" appears as 2, and month 0 below is written as
		// "Jan".
		assertEquals(asList(2024, 2, 5), asList(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()));
		picker.updateDate(2025, 0, 20);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("20/Jan/2025", stored.getString("date", null));

		dialog = open(preference);
		((DatePicker) dialog.findViewById(R.id.datepick)).updateDate(2026, 11, 31);
		// Cancel leaves the value written by the earlier OK.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("20/Jan/2025", stored.getString("date", null));
	}

	@Test
	public void timePreferenceShowsTheStoredTimeAndPersistsThePickedOne() {
		stored.edit().putString("time", "23:00").commit();
		AlertDialog dialog = open(new TimePickerDialogPreference(host, attrs("time").build()));
		TimePicker picker = (TimePicker) dialog.findViewById(R.id.timepick);
		assertEquals(asList(23, 0), asList(picker.getHour(), picker.getMinute()));

		picker.setHour(7);
		picker.setMinute(5);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// Hour and minute are written with two digits each.
		assertEquals("07:05", stored.getString("time", null));
	}

	@Test
	public void numberPreferenceWrapsAtTheEndsOfItsRangeAndTakesATypedNumber() {
		AlertDialog dialog = open(new NumberPickerDialogPreference(host, attrs("number")
				.addAttribute(android.R.attr.defaultValue, "19")
				.addAttribute(R.attr.startnum, "1").addAttribute(R.attr.endnum, "20").build()));
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numpick1);
		EditText input = (EditText) picker.findViewById(R.id.timepicker_input);
		assertEquals("19", input.getText().toString());

		// In the range 1 to 20, the first click takes 19 to 20 and the second passes the end and
		// wraps to 1; the decrement then drops below the start and wraps to 20.
		picker.findViewById(R.id.increment).performClick();
		picker.findViewById(R.id.increment).performClick();
		assertEquals("1", input.getText().toString());
		picker.findViewById(R.id.decrement).performClick();
		assertEquals(20, picker.getCurrent());

		// 25 is outside the range, so the typed text leaves the value at 20; 12 is inside the
		// range and becomes the value.
		input.setText("25");
		assertEquals(20, picker.getCurrent());
		input.setText("12");
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(12, stored.getInt("number", 0));
	}

	private static List<String> words(ListView list) {
		List<String> words = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) words.add((String) list.getItemAtPosition(i));
		return words;
	}

	@Test
	public void wordListPreferenceAddsEditsDeletesRestoresAndPersistsTheWords() {
		ListEditorDialogPreference preference = new ListEditorDialogPreference(host,
				attrs("words").addAttribute(android.R.attr.defaultValue, "alpha beta").build());
		AlertDialog dialog = open(preference);
		ListView list = (ListView) dialog.findViewById(R.id.list1);
		EditText text = (EditText) dialog.findViewById(R.id.edit1);
		// The default value is split at the space into two entries.
		assertEquals(asList("alpha", "beta"), words(list));

		// With no entry picked yet, delete changes nothing.
		dialog.findViewById(R.id.delete).performClick();
		assertEquals(asList("alpha", "beta"), words(list));
		text.setText("gamma");
		dialog.findViewById(R.id.add).performClick();
		// Clicking an entry picks it and copies its text into the field; edit then replaces the
		// picked entry and delete removes it.
		list.performItemClick(null, 0, 0);
		assertEquals("alpha", text.getText().toString());
		text.setText("one");
		dialog.findViewById(R.id.edit).performClick();
		assertEquals(asList("one", "beta", "gamma"), words(list));
		dialog.findViewById(R.id.delete).performClick();
		assertEquals(asList("beta", "gamma"), words(list));
		list.performItemClick(null, 1, 1);
		// No entry stays picked after a delete, so the second delete and the edit leave the list
		// as it is.
		dialog.findViewById(R.id.delete).performClick();
		dialog.findViewById(R.id.delete).performClick();
		dialog.findViewById(R.id.edit).performClick();
		assertEquals(asList("beta"), words(list));
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The entries are stored joined by spaces.
		assertEquals("beta", stored.getString("words", null));

		dialog = open(preference);
		// Restoring the defaults brings back "alpha beta", and OK stores it and closes the dialog.
		dialog.findViewById(R.id.defaults).performClick();
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("alpha beta", stored.getString("words", null));
		assertFalse(dialog.isShowing());
	}
}
