/*
 * Drives the color picker view with touch events and reads back the color it reports to its
 * listener after each draw. The view is measured at a width of 500, which must give a height of
 * 400, and is then set to a half-transparent red. Touches in the hue strip, the saturation-value
 * square and the transparency bar each change one part of the color, and the other parts keep
 * their values.
 */
package com.mellaren.mylibrary.preferences;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerViewTest {
	private final List<Integer> told = new ArrayList<>();
	private ColorPickerView picker;

	/**
	 * Draws into a throwaway 500 by 400 bitmap and returns the last color sent to the listener; it
	 * throws if the listener has not been called yet.
	 */
	private int drawn() {
		picker.draw(new Canvas(Bitmap.createBitmap(500, 400, Bitmap.Config.ARGB_8888)));
		return told.get(told.size() - 1);
	}

	private void touch(float x, float y) {
		long now = SystemClock.uptimeMillis();
		picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		picker.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void touchesPickHueSaturationBrightnessAndTransparencyAndTellTheListener() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		picker = new ColorPickerView(host, Robolectric.buildAttributeSet().build());
		picker.setlistener(told::add);
		// 500 wide: hue strip x 460-500, square 0-430 by 0-330, transparency bar y 360-400.
		picker.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		assertEquals(400, picker.getMeasuredHeight());

		picker.setcolor(0x80FF0000);
		assertEquals(0x80FF0000, drawn());

		touch(480, 300);
		assertEquals(Color.HSVToColor(0x80, new float[] {90f, 1f, 1f}), drawn());
		// x 215 of 430 and y 165 of 330 are the middle of the square, hence saturation and value
		// 0.5, with hue 90 and alpha 0x80 kept.
		touch(215, 165);
		assertEquals(Color.HSVToColor(0x80, new float[] {90f, 0.5f, 0.5f}), drawn());
		// Only the alpha changes here, to 127, just under half of 255.
		touch(215, 380);
		assertEquals(Color.HSVToColor(127, new float[] {90f, 0.5f, 0.5f}), drawn());
	}
}
