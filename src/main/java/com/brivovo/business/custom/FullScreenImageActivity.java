/*
 * Shows the image named by the imagePath intent extra at full screen in a gesture-enabled view,
 * loading it through the shared ImageLoader, and hands this activity to a click listener.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.kst103170.R;
import com.polites.android.GestureImageView;

public class FullScreenImageActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.full_screen_img);

		GestureImageView imageView = (GestureImageView) findViewById(R.id.full_screen_img);
		
		// A missing extra gives null, which the loader treats as an empty URI, so the default
		// placeholder is shown.
		String imagePath = getIntent().getStringExtra("imagePath");
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageView.setTag(imagePath);
		imageLoader.displayImage(imagePath, imageView);
		
		imageView.setOnClickListener(new FullScreenImageClickListener(this));
		
	}

}
