/*
 * Application subclass that, when the process starts, stores itself in currentInstance, configures
 * the shared ImageLoader with disk and memory caching and a default placeholder image, and reads
 * the app version name. It also holds app-wide state for pages: a list of live activities that
 * pages add to and remove from, a title view whose text setTitleText updates, and fields for map,
 * location and share objects.
 */
package com.brivovo.business.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.brivovo.kst103170.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ApplicationManager extends Application {

	/**
	 * 当前Manager的instance
	 */
	public static ApplicationManager currentInstance;

	/**
	 * 单例
	 */
	private static ApplicationManager singleton;
	/**
	 * 日志标签
	 */
	final static String TAG = ApplicationManager.class.getSimpleName();

	public static String appKey = "";

	public static String baiduMapKey;

	/** 应用版本名称 */
	public static String versionName = "unKnown";

	/**
	 * 页面栈
	 */
	private List activities = new LinkedList();
	private List pendingList = new LinkedList();

	public TextView titleView;
	public Vibrator vibrator;
	private String title;

	public BMapManager mapManager = null;
	public LocationClient locationClient = null;
	public ShareHelper shareHelper = new ShareHelper(this);

	public ImageLoaderConfiguration imageLoaderConfig = null;

	/**
	 * Lazily creates one instance with new on the first call and returns that same object
	 * afterwards; synchronized so two threads racing on the first call still get one object. This
	 * object is separate from currentInstance, which onCreate sets to the instance the platform
	 * created.
	 */
	public static synchronized ApplicationManager getInstance() {
		if (singleton == null) {
			singleton = new ApplicationManager();
		}
		return singleton;
	}

	public static void initImageLoader(Context context) {
		// Disk cache file names are MD5 hashes of the image URIs, and the disk cache is capped at
		// 50 * 1024 * 1024 = 52,428,800 bytes. LIFO means the most recently queued image loads
		// first, and each image keeps only one size in memory. This must run before any
		// displayImage call, which is why onCreate calls it.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs().defaultDisplayImageOptions(getDisplayOptions()).build();
		// 初始化图片加载
		ImageLoader.getInstance().init(config);
	}

	private static DisplayImageOptions displayOptions;

	/**
	 * Built on first use and shared by every later caller, including the loader config above; the
	 * same placeholder drawable shows while loading, for an empty URI and on failure.
	 */
	public static DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.default_icon)
					.showImageForEmptyUri(R.drawable.default_icon)
					.showImageOnFail(R.drawable.default_icon).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).build();
		}
		return displayOptions;
	}

	/**
	 * 标记Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Each page removes itself with removeActivity when it is destroyed.
		activities.add(activity);
	}

	/**
	 * 页面销毁时移出页面栈
	 * @param activity
	 */
	public void removeActivity(Activity activity) {
		// removeAll with a singleton set drops every copy of the activity, so a page added twice
		// is still fully removed, where remove(Object) would drop only the first.
		activities.removeAll(Collections.singleton(activity));
	}

	// 设置标题
	public void setTitleText(String text) {
		try {
			title = text;
			if (titleView != null) {
				titleView.setText(title);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 程序初始化：图片加载、版本名
	 */
	@Override
	public void onCreate() {
		currentInstance = this;
		super.onCreate();
		/** 图片加载初始化 */
		initImageLoader(getApplicationContext());

		/** 获取应用版本名 */
		versionName = AppUtils.getVersionName(this);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
