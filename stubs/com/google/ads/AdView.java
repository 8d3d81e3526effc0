/*
 * Stand-in for the ad SDK's banner view. The ad service is not rebuilt here: the view stays hidden
 * until an ad is requested, then shows a plain "Ad" placeholder, and destroy() clears it again.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(View.GONE);
	}

	public void loadAd(AdRequest request) {
		setText("Ad");
		setVisibility(View.VISIBLE);
	}

	public void destroy() {
		setText("");
		setVisibility(View.GONE);
	}
}
