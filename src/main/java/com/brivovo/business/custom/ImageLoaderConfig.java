package com.brivovo.business.custom;

/**
 * 图片加载配置的占位类型（ApplicationManager.imageLoaderConfig 的类型；配置本身由 ApplicationManager.initImageLoader 完成）
 */
public class ImageLoaderConfig {
}
