/*
 * Draws an HSV colour picker with three touch panels: a vertical hue strip on the right, a
 * saturation/brightness square, and a transparency bar below the square. Hue, saturation,
 * brightness and alpha are held in fields. Touches update them and rebuild mcolor, and setcolor
 * loads them from a colour. Each redraw applies alpha to mcolor and hands the result to the
 * listener. onMeasure sizes the panel rectangles that both touch handling and drawing read, so it
 * has to run before either.
 */
package com.mellaren.mylibrary.preferences;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {


	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public OnColorChangedListener mViewListener = null; 
	public int mcolor;
	private float x, y;
	/**
	 * The in* flags say whether the current touch point lies inside each panel; the *lock flags
	 * record which panel the gesture started in.
	 */
	private boolean inh, insv, inhlock, insvlock, inalpha, inalphalock;
	float[] hsv = new float[3];
	float hue, sat, vis;
	int alpha;
	private Rect svpanel = new Rect();
	private Rect hpanel = new Rect();
	private Rect alphapanel = new Rect();
	/**
	 * Hue gradient stops from top to bottom are red, magenta, blue, cyan, green, yellow and red,
	 * spread evenly, so hue 360 sits at the top and 0 at the bottom.
	 */
	private final int[] mColors = new int[] {
			0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00,
			0xFFFFFF00, 0xFFFF0000
	};
	private Paint hpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint svpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint alphapaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint crosspaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint trackpaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public ColorPickerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		trackpaint.setStyle(Paint.Style.STROKE);
		trackpaint.setColor(Color.WHITE);
		trackpaint.setAntiAlias(true);
		crosspaint.setColor(Color.BLACK);
		crosspaint.setStyle(Paint.Style.STROKE);
		crosspaint.setAntiAlias(true);
		textpaint.setColor(Color.WHITE);
		textpaint.setStyle(Paint.Style.STROKE);
		textpaint.setTypeface(Typeface.DEFAULT);
		textpaint.setTextSize(18);
		textpaint.setAntiAlias(true);
		// setLayerType exists only from API 11, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}	

	private void drawhue(Canvas canvas) {
		Shader h = new LinearGradient(hpanel.left, hpanel.top, hpanel.left, hpanel.bottom,
				mColors, null, Shader.TileMode.CLAMP);
		hpaint.setShader(h);
		canvas.drawRect(hpanel.left, hpanel.top, hpanel.right,
				hpanel.bottom, hpaint);
		float xcross = hpanel.left + hpanel.width()/2;
		// Maps hue onto the strip from 360 at the top to 0 at the bottom: with bottom 400 and hue
		// 270 the marker sits at y 100.
		float ycross = hpanel.bottom*(360 - hue)/360;
		canvas.drawCircle(xcross, ycross, 16, trackpaint);
		canvas.drawLine(xcross, ycross - 4, xcross, ycross + 4, crosspaint);
		canvas.drawLine(xcross - 4, ycross, xcross + 4, ycross, crosspaint);
		// Translate and rotate are undone in reverse order, so later drawing uses the
		// untransformed canvas.
		canvas.translate(hpanel.left + 25, hpanel.bottom - 5);
		canvas.rotate(-90);
		canvas.drawText("Hue", 0, 0, textpaint);
		canvas.rotate(90);
		canvas.translate(-(hpanel.left + 25), -(hpanel.bottom - 5));
	}

	private void drawsv(Canvas canvas) {
		Shader v = new LinearGradient(svpanel.left, svpanel.top, svpanel.left, svpanel.bottom,
				0xffffffff, 0xff000000, Shader.TileMode.CLAMP);
		// A white-to-black vertical gradient is multiplied with a white-to-pure-hue horizontal
		// one, so the top right shows the full hue, the left edge runs from white to black and the
		// bottom edge is black.
		int rgb = Color.HSVToColor(new float[]{hue, 1f, 1f});
		Shader s = new LinearGradient(svpanel.left, svpanel.top, svpanel.right, svpanel.top,
				0xffffffff, rgb, Shader.TileMode.CLAMP);
		ComposeShader sv = new ComposeShader(v,s,PorterDuff.Mode.MULTIPLY);
		svpaint.setShader(sv);
		canvas.drawRect(svpanel, svpaint);
		float xcross = svpanel.left + sat*svpanel.width();
		float ycross = svpanel.top + svpanel.height()*(1 - vis);
		canvas.drawCircle(xcross, ycross, 16, trackpaint);
		canvas.drawLine(xcross, ycross - 4, xcross, ycross + 4, crosspaint);
		canvas.drawLine(xcross - 4, ycross, xcross + 4, ycross, crosspaint);
		canvas.translate(svpanel.left + 20, svpanel.bottom - 20);
		canvas.drawText("    Saturation", 0, 0, textpaint);
		canvas.rotate(-90);
		canvas.drawText("    Brightness", 0, 0, textpaint);
		canvas.rotate(90);
		canvas.translate(-(svpanel.left + 20), -(svpanel.bottom - 20));
	}

	private void drawalpha(Canvas canvas) {
		alphapaint.setColor(Color.GRAY);
		canvas.drawRect(alphapanel, alphapaint);
		// Integer division: with width 430 and alpha 128 the marker sits at 55040/255 = 215.
		float xcross = alphapanel.left + (alphapanel.width()*alpha)/255;
		float ycross = alphapanel.bottom - alphapanel.height()/2;
		canvas.drawCircle(xcross, ycross, 16, trackpaint);
		canvas.drawLine(xcross, ycross - 4, xcross, ycross + 4, crosspaint);
		canvas.drawLine(xcross - 4, ycross, xcross + 4, ycross, crosspaint);
		canvas.drawText("Transparency", alphapanel.left + 20, alphapanel.bottom - 13, textpaint);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawhue(canvas);
		drawsv(canvas);
		drawalpha(canvas);
		// Touches rebuild mcolor from HSV at full opacity, so the stored alpha is put back here
		// before the listener is told; the listener runs on every redraw.
		int red = Color.red(mcolor);
		int green = Color.green(mcolor);
		int blue = Color.blue(mcolor);
		mcolor = Color.argb(alpha, red, green, blue);
		if (mViewListener != null) mViewListener.colorChanged(mcolor);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec); 
		// Height is 80% of the given width. Width 500 gives height 400, a hue strip at x 460..500,
		// a square 0..430 by 0..330 and an alpha bar 0..430 by 360..400.
		int height = (int)(width*0.8);
		hpanel.left = width - 40;
		hpanel.top = 0;
		hpanel.bottom = height;
		hpanel.right = width;
		svpanel.left = 0;
		svpanel.top = 0;
		svpanel.bottom = height - 70;
		svpanel.right = width - 70;
		alphapanel.left = 0;
		alphapanel.top = height - 40;
		alphapanel.bottom = height;
		alphapanel.right = width - 70;
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		if ((x >= hpanel.left)&&(x <= hpanel.right)&&(y >= hpanel.top)&&(y <= hpanel.bottom))
			inh = true; else inh = false;
		if ((x >= svpanel.left)&&(x <= svpanel.right)&&(y >= svpanel.top)&&(y <= svpanel.bottom))
			insv = true; else insv = false;
		if ((x >= alphapanel.left)&&(x <= alphapanel.right)&&(y >= alphapanel.top)&&(y <= alphapanel.bottom))
			inalpha = true; else inalpha = false;
		// Only ACTION_DOWN picks the panel, so a drag that leaves it stops updating until the next
		// press. ACTION_UP clears the lock before the update below, so the release point changes
		// nothing.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (inh) {
				inhlock = true; insvlock = false; inalphalock = false;
			} else if (insv) {
				insvlock = true; inhlock = false; inalphalock = false;
			} else if (inalpha) {
				inalphalock = true; inhlock = false; insvlock = false;
			}
			break;
		case MotionEvent.ACTION_UP:
			inhlock = false; insvlock = false; inalphalock = false;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		if ((inh)&&(inhlock)) {
			// Inside the locked panel each value stays in range: hue 0..360, saturation and
			// brightness 0..1, alpha 0..255, because each panel starts at 0 on the axis that is
			// read.
			hue = 360 - 360*y/hpanel.bottom;
		} else if ((insv)&&(insvlock)) {
			sat = (1.0f/svpanel.right)*x;
			vis = 1 - ((y - svpanel.top)/svpanel.height())*1f;
		} else if ((inalpha)&&(inalphalock)) {
			alpha = (int)((x/alphapanel.width())*255);
		}
		hsv[0] = hue; hsv[1] = sat; hsv[2] = vis;
		mcolor = Color.HSVToColor(hsv); 
		invalidate();
		return true;
	}
	
	public void setlistener(OnColorChangedListener l) {
		mViewListener = l;
	}

	/**
	 * Loads all four components from a colour and redraws, and the redraw in turn reports the
	 * colour to the listener.
	 */
	public void setcolor(int color) {
		mcolor = color;
		alpha = Color.alpha(mcolor);
		Color.colorToHSV(mcolor, hsv);
		hue = hsv[0]; sat = hsv[1]; vis = hsv[2];
		invalidate();
	}
}
