package com.brivovo.business.storage;

import android.text.TextUtils;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.model.GiftCartItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 礼品图片缓存：构造时即开始把礼品购物车中各礼品的图片加载到图片缓存（内存与磁盘）
 */
public class GiftImageCache {

	/**
	 * Starts loading the picture of each GiftCartItem in items into the image loader's caches.
	 */
	public GiftImageCache(List items) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			AppLog.warn("GiftImageCache", "图片加载器未初始化，无法缓存礼品图片");
			return;
		}
		for (Object o : items) {
			String url = imageUrl((GiftCartItem) o);
			if (url != null) {
				loader.loadImage(url, ApplicationManager.getDisplayOptions(), null);
			}
		}
	}

	/**
	 * The picture address as the booking list shows it: type 1 on the secondary base, other
	 * types on the primary one.
	 */
	static String imageUrl(GiftCartItem item) {
		if (item == null || TextUtils.isEmpty(item.getImage())) {
			return null;
		}
		String base = item.getType() == 1 ? ImageUrls.SECONDARY_IMAGE_URL
				: ImageUrls.PRIMARY_IMAGE_URL;
		return (base == null ? "" : base) + item.getImage();
	}
}
