/*
 * Serializable holder for a single image address, fixed at construction and with no setter.
 */
package com.brivovo.business.model;

import java.io.Serializable;

/**
 * 欢迎页图片（开屏图片）的一项：图片的完整地址。
 */
public class BannerItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imageUrl;

	public BannerItem(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
