package com.brivovo.business.custom;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.TextView;

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.a.a.b.g_2;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.BMapManager;
import com.brivovo.kst103170.R;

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

	public ImageLoaderConfig imageLoaderConfig = null;

	/**
	 * Lazily creates its own object with new. This is a different object from currentInstance,
	 * which the system creates.
	 */
	public static synchronized ApplicationManager getInstance() {
		if (singleton == null) {
			singleton = new ApplicationManager();
		}
		return singleton;
	}

	/**
	 * Called from onCreate with the application context, so the loader keeps no reference to an
	 * activity.
	 */
	public static void initImageLoader(Context context) {
		com.a.a.b.h config = new com.a.a.b.j(
				context)
				.a(3)
				.a()
				.a(new com.a.a.a.a.b.c())
				.b(50 * 1024 * 1024)
				.a(com.a.a.b.a.h.LIFO).b().a(getDisplayOptions()).c();
		// 初始化图片加载
		g_2.a().a(config);
	}

	private static d_2 displayOptions;

	/**
	 * Built once on first use and cached; the check is not synchronized.
	 */
	public static d_2 getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = new f_2()
					.a(R.drawable.default_icon)
					.b(R.drawable.default_icon)
					.c(R.drawable.default_icon).a(true).b(true)
					.c(true).a();
		}
		return displayOptions;
	}

	/**
	 * 标记Activity
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Activities are only ever added; nothing shown here removes them.
		activities.add(activity);
	}

	// 设置标题
	public void setTitleText(String text) {
		try {
			// The title is stored even when titleView is still null.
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
		// Set before anything else in startup, so it is non-null for every later step.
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
