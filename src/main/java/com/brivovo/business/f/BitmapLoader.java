/*
 * Loads a drawable resource as a bitmap. It shrinks the image by a power-of-two sample factor so
 * the decoded width stays at least the screen width, uses two-byte pixels, and returns null when
 * memory runs out.
 */
package com.brivovo.business.f;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按屏幕宽度缩小采样后读取图片资源（欢迎页大图）
 */
public class BitmapLoader {

	/**
	 * 读取资源图片；图片比屏幕宽时按 2 的幂缩小采样。读取失败返回 null
	 */
	public static Bitmap load(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only reads the image size into outWidth and allocates no pixels; the flag
		// must be cleared again before the real decode.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);

		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int sampleSize = 1;
		// If either width is not positive, the sample factor stays at 1 and the image is decoded
		// at full size.
		if (screenWidth > 0 && options.outWidth > 0) {
			// Doubles while halving again still leaves the image at least screen-wide. For a 2000
			// px image on a 480 px screen: 1000 ≥ 480 gives 2, 500 ≥ 480 gives 4, and 250 < 480
			// stops there.
			while (options.outWidth / (sampleSize * 2) >= screenWidth) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// RGB_565 stores two bytes per pixel and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId, options);
		} catch (OutOfMemoryError e) {
			return null;
		}
	}
}
