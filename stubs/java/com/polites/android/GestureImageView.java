package com.polites.android;

// Stand-in for the gesture-image-view library's GestureImageView: the full screen image view (an ImageView).

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	/** Inflated from full_screen_img; shows the whole image centered. */
	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}
}
