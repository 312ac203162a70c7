/*
 * Static holder for the server, API and image addresses and the cache directories, shared by the
 * whole process. The public fields are written directly by AppUtils.initConfig; the directory
 * fields go through their setters and getters.
 */
package com.brivovo.business.custom;

/**
 * 服务器、接口与图片地址以及本地缓存目录的静态配置（由 AppUtils.initConfig 从 res/values/config.xml 填入）
 */
public class ImageUrls {

	/** 服务器地址；为 null 表示尚未初始化 */
	public static String baseUrl;
	/** 所有接口地址的前缀 */
	public static String apiBaseUrl;
	/** 商家编号（签名参数 shopid） */
	public static String shopId;
	/** 本店商品/礼品图片地址 */
	public static String IMAGE_BASE;
	/** 联合礼品图片地址 */
	public static String UNION_IMAGE_BASE;
	/** 礼品订单中本店礼品的图片地址 */
	public static String PRIMARY_IMAGE_URL;
	/** 礼品订单中联合礼品的图片地址 */
	public static String SECONDARY_IMAGE_URL;

	/** SD 卡根目录 */
	private static String rootDir;
	/** 应用名（项目目录名） */
	private static String appName;
	/** 项目目录（图片缓存） */
	private static String projectDir;

	/** 服务器地址 */
	public static String getServerUrl() {
		// Returns baseUrl unchanged, so callers get null until the configuration has been loaded.
		return baseUrl;
	}

	public static void setRootDir(String dir) {
		rootDir = dir;
	}

	public static String getRootDir() {
		return rootDir;
	}

	public static void setAppName(String name) {
		appName = name;
	}

	public static String getAppName() {
		return appName;
	}

	public static void setProjectDir(String dir) {
		projectDir = dir;
	}

	public static String getProjectDir() {
		return projectDir;
	}
}
