package com.brivovo.business.storage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.CartItem2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼品图片缓存：构造时即开始把礼品购物车中各礼品的图片加载到图片缓存（内存与磁盘）
 */
public class GiftImageCache {

	private static final String TAG = GiftImageCache.class.getSimpleName();

	private int total;
	private int finished;
	private int failed;

	/**
	 * Starts loading the picture of each CartItem2 in items into the image loader's caches.
	 */
	public GiftImageCache(List items) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			AppLog.warn(TAG, "图片加载器未初始化，无法缓存礼品图片");
			return;
		}
		List urls = new ArrayList();
		if (items != null) {
			for (Object o : items) {
				String url = imageUrl((CartItem2) o);
				if (url != null) {
					urls.add(url);
				}
			}
		}
		synchronized (this) {
			total = urls.size();
		}
		AppLog.info(TAG, "开始缓存礼品图片: " + total);
		for (Object url : urls) {
			loader.loadImage((String) url, ApplicationManager.getDisplayOptions(),
					new CacheListener());
		}
	}

	/**
	 * The picture address as the booking list shows it: type 1 on the secondary base, other
	 * types on the primary one.
	 */
	static String imageUrl(CartItem2 item) {
		if (item == null || TextUtils.isEmpty(item.getImage())) {
			return null;
		}
		String base = item.getType() == 1 ? ImageUrls.SECONDARY_IMAGE_URL
				: ImageUrls.PRIMARY_IMAGE_URL;
		return (base == null ? "" : base) + item.getImage();
	}

	private synchronized void onDone(boolean ok) {
		finished++;
		if (!ok) {
			failed++;
		}
		if (finished == total) {
			AppLog.info(TAG, "礼品图片缓存完成: " + (total - failed) + "/" + total);
		}
	}

	/** 记录每张图片的缓存结果 */
	private class CacheListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			onDone(true);
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			onDone(false);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			onDone(false);
		}
	}
}
