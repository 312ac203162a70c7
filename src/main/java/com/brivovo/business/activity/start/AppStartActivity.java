/*
 * Splash screen that prepares the app at launch. onCreate sets up storage folders, views and
 * screen metrics, then runs checkVersion to build the local database on first install or after a
 * version change. It fades the splash view in and shows a cached or bundled image. When the fade
 * ends, SplashAnimationListener starts a version check or opens MaintainActivity. startAppTasks
 * restores a logged-in user, requests the service phone, starts data loading and GetDataService,
 * queues push setup on initHandler and moves on to WelcomeActivity. The package helpers read the
 * static instance and the handler and callback fields declared here.
 */
package com.brivovo.business.activity.start;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.business.activity.MaintainActivity;
import com.brivovo.business.custom.ApiRequest;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BasePortaritActivity;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.custom.LoginListener;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.model.UpdateInfo;
import com.brivovo.business.d.UserSession;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.f.DbInitResult;
import com.brivovo.business.f.DeviceInfo;
import com.brivovo.business.storage.GiftListCacheWriter;
import com.brivovo.business.push.PushHelper;
import com.brivovo.business.service.ApiUrlBuilder;
import com.brivovo.business.service.GetDataService;
import com.brivovo.kst103170.R;

import java.io.File;

/**
 * 欢迎界面：版本检测
 */
public class AppStartActivity extends BasePortaritActivity {		
	/**
	 * Log tag shared with the handlers and callbacks in this package.
	 */
	public static final String TAG = 
			AppStartActivity.class.getSimpleName();
	/** 当前activity实例 */
	public static AppStartActivity instance;	

	/******************** 组件 *********************/
	/** 欢迎动画页面View */
	private View mainView;
	/** 闪屏图片组建 */
	private ImageView imgView;
	/** 检测版本任务器 */
	VersionCheckTask updateTask;
	/** 当前版本更新信息 */
	UpdateInfo updateInfo;
	/** 缓存操作类 */
	private CartDao imageCache;
	
	/**
	 * Gets alias registration results and retries a timeout through aliasHandler.
	 */
	final TagAliasCallback aliasCallback = new AppStartAliasCallback(this);
	
	/**
	 * Takes message 1001 from setPushAlias and the 60-second retries queued by both callbacks.
	 */
	final Handler aliasHandler = new AliasHandler(this);
	
	/**
	 * Gets tag registration results; its timeout retry goes through aliasHandler as message 1002.
	 */
	final TagAliasCallback tagsCallback = new TagsCallback(this);			
	
	/**
	 * Built during construction on the main thread, so a message posted here runs initPush on a
	 * later turn of the main looper, and InitHandler catches anything it throws.
	 */
	Handler initHandler = new InitHandler(this);		

	/**
	 * Only logs which state the result reports (exists, empty or otherwise); it changes nothing.
	 */
	private void dealWithDbCreateResult(DbInitResult result){
		int code=result.getResultCode();
		if(code==DbInitResult.CODE_EXISTS){
			AppLog.info("");
		}
		
		else if(code==DbInitResult.CODE_EMPTY){			
			AppLog.info("");
		}
		
		else{
			AppLog.info("原城市数据库不存在");
		}		
	}
	
	/**
	 * An empty alias, or one PushHelper.isValidAlias rejects, only shows a toast. Otherwise the
	 * alias is posted to aliasHandler as message 1001, so the JPush call runs from the handler.
	 */
	private void setPushAlias(String alias){
		if (TextUtils.isEmpty(alias)) {
			Toast.makeText(
					this, R.string.error_alias_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!PushHelper.isValidAlias(alias)) {
			Toast.makeText(
					this, R.string.error_tag_gs_empty, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		aliasHandler.sendMessage(aliasHandler.obtainMessage(
				1001, alias));
	}	
	
	/**
	 * loadUserSession uses imageCache, so checkVersion must have run first. The init message is
	 * handled only after this method returns, so initPush runs after goToWelcome has started
	 * WelcomeActivity and called finish.
	 */
	final void startAppTasks(){
		loadUserSession();
		fetchServicePhone();
		startDataFetch();
		startDataService();
		startDataService();
		initHandler.sendMessage(initHandler.obtainMessage());
		goToWelcome();		
	}
	
	
	/**
	 * 初始应用程序的部分配置
	 */
	private void initAppConfig() {
		AppUtils.initScreenMetrics(this);
	}
	/**
	 * 初始化系统的存储空间
	 */
	private void prepareStorage() {
		// 初始化图片缓存目录
		if (GiftListCacheWriter.isStorageAvailable()) {
			// With root /storage/emulated/0 and package com.example.app, the project dir becomes
			// /storage/emulated/0/com.example.app.
			ImageUrls.setRootDir(Environment.getExternalStorageDirectory()
					.getAbsolutePath());
			// 设置APP应用程序为项目名
			ImageUrls.setAppName(getPackageName());
			// 设置在SDCARD上初始化应用程序项目目录，用于缓存图片
			ImageUrls
					.setProjectDir(ImageUrls.getRootDir() + File.separator
							+ ImageUrls.getAppName());
			// 初始化应用程序目录
			File projectFolder = new File(ImageUrls.getProjectDir());
			if (!projectFolder.exists()) {
				projectFolder.mkdirs();
				AppLog.info("首次启动，创建项目文件夹:" + ImageUrls.getProjectDir());
			}
		} else {
			AppLog.warn(TAG, "");
		}
		// 初始配置
		AppUtils.initConfig(this);
	}
	
	/**
	 * 加载APP登录用户信息
	 */
	private void loadUserSession() {
		// 取得系统版本信息
		String phoneInfo = "" + Build.MODEL;
		phoneInfo += ("" + Build.VERSION.RELEASE);
		phoneInfo += ("" + Build.BRAND);
		// 取得本机的MAC地址
		WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String macAddress = info.getMacAddress();
		// 取得设备ID
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = telephonyManager.getDeviceId();
		// 取得机器的唯一标识
		String androidId = Secure.getString(getApplicationContext()
				.getContentResolver(), Secure.ANDROID_ID);
		// The last argument joins the two ids with an underscore: device id 123 and ANDROID_ID abc
		// give 123_abc, and a null device id becomes the text null.
		DeviceInfo deviceInfo = new DeviceInfo(Build.MODEL,
				Build.VERSION.RELEASE, macAddress, deviceId + "_" + androidId);
		// 读取渠道

		ApplicationInfo appInfo = null;
		try {
			appInfo = this.getPackageManager().getApplicationInfo(
					this.getPackageName(), PackageManager.GET_META_DATA);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// The channel comes from the manifest meta-data key UMENG_CHANNEL.
		deviceInfo.setChannel(appInfo.metaData.getString("UMENG_CHANNEL"));
		AppUtils.setDeviceInfo(deviceInfo);
		
		System.out.println(phoneInfo);
		
		// The login state and ids stored in the private user_info_sp preferences decide whether a
		// session is restored.
		SharedPreferences sp=
				getSharedPreferences("user_info_sp", Context.MODE_PRIVATE);
		
		// 取得本地缓存的登录状态值
		boolean status=sp.getBoolean("hasLogin", false);
		
		if(status){
			AppLog.debug(TAG, "用户登录状态...true");
			
			// A missing user id falls back to -1.
			String userId=sp.getString("userid", "-1");
			AppUtils.userInfo = new UserSession();
			// imageCache exists only after checkVersion has run.
			imageCache.setUserId(userId);					
			AppUtils.userInfo.setLoginByThird(sp.getBoolean("loginByThird", false));			
						
			LoginListener listener = 
					new LoginCallback(this);			
			
			// 检查用户资料是否需要重新获取
			if (!AppUtils.userInfo.needsRelogin()) {
				// The new session's needsRelogin picks between fetching the profile and a full
				// login; both paths report to LoginCallback.
				AppUtils.getUserInfo(instance, listener);
			} else {
				AppUtils.login(instance, listener);
			}				
		}	
		else{
			AppLog.debug(TAG, "用户登录状态...false");
		}
	}
	
	private void startDataFetch(){
		// The credits load runs as an async task, so this returns at once.
		new CreditsLoadTask(this).execute();
	}
	
	/**
	 * 判断当前APP的版本信息，是否为更新后首次启动
	 */
	private void checkVersion() {
		try {
			// 取得当前应用程序的版本名称
			PackageManager pm = getPackageManager();
			PackageInfo pinfo = pm.getPackageInfo(getPackageName(), 0);
			String versionName = pinfo.versionName;
			String configVersion = ConfigStore.getSavedVersion(this);			
			// Created here because loadSplashImage and loadUserSession both use it.
			imageCache = new CartDao(this);
									
			DbInitResult result=new DbInitResult(this);						
						
			// On first install the database is created and the run flag and version are saved.
			// Later launches rebuild it only when the saved version differs: saved 1.2 with
			// installed 1.3 rebuilds, while 1.3 against 1.3 does nothing.
			if (!ConfigStore.hasRunBefore(this)) {				
				//首次安装，初始应用程序环境，加载数据库数据
				AppLog.info("");
				result.createDatabase();				
				ConfigStore.markRunBefore(this, true);	
				ConfigStore.saveVersion(this, versionName);
				
			}else{
				if (!versionName.equals(configVersion)){					
					AppLog.info("");
					// Only logs the state before the rebuild on the next line.
					dealWithDbCreateResult(result);
					result.createDatabase();
					ConfigStore.saveVersion(this, versionName);	
				}else{
					AppLog.info("程序已经启动过，版本号没有发生比变化，不需要重复创建数据库...");
				}
			}
		} catch (NameNotFoundException e) {
			// 不处理!
			e.printStackTrace();
		}		
	}
	
	/**
	 * JPush is initialised before registerPushDevice queues the alias that uses it, and the token
	 * request then sends the saved device id.
	 */
	final void initPush(){		
		//极光推送
		JPushInterface.init(getApplicationContext());
		registerPushDevice();		
		//向服务器发送设备Token
		this.sendTokenRequest();
		if(ConfigStore.getCachedToken(instance)==null){									
		}		
	}
	
	/**
	 * 加载启动画面图片
	 */
	private void loadSplashImage() {
		// The cached URL is also set as the view's tag before ImageLoader fills the view.
		if (imageCache.hasAdCache()) {
			AppLog.debug(TAG, "有启动图。。。");
			String splashUrl = imageCache.getSplashImageUrl();
			ImageLoader imageLoader = ImageLoader.getInstance();
			imgView.setTag(splashUrl);
			imageLoader.displayImage(splashUrl, imgView);
		} else {
			imgView.setImageResource(R.drawable.begin);
			AppLog.debug(TAG, "无启动图。。。");
		}
	}
	
	private void startDataService(){
		startService(new Intent(this, GetDataService.class));
	}
	
	/**
	 * 初始应用程序页面组件
	 */
	private void initViews() {
		mainView = View.inflate(this, R.layout.appstart, null);
		//将闪屏的图片View取得
		imgView=(ImageView) mainView.findViewById(R.id.start_layout_img);
		setContentView(mainView);		
	}
	
	
	
	/**
	 * 欢迎页面动画完毕后，转到欢迎页面
	 */
	private void goToWelcome() {
		Intent intent = new Intent(this, WelcomeActivity.class);
		startActivity(intent);		
		this.finish();
	}
	
	private void registerPushDevice() {
		try {
			String deviceId = ConfigStore.getSavedDeviceId(this);
			// The device id is looked up once and saved, so later launches register the same
			// alias.
			if (null == deviceId) {
				// 标识未注册，则向服务器进行注册
				deviceId = ((TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE))
						.getDeviceId();
				// Devices with no phone function return no device id, so ANDROID_ID is used
				// instead.
				if (null == deviceId) {
					// 没有电话功能的设备（如平板）用机器的唯一标识
					deviceId = Secure.getString(getContentResolver(), Secure.ANDROID_ID);
				}
				System.out.println(deviceId + "");
				// 注册极光推送
				setPushAlias(deviceId);
				// 缓存设备ID
				ConfigStore.saveDeviceId(this, deviceId);
			} else {
				setPushAlias(ConfigStore.getSavedDeviceId(this));
			}
		} catch (Exception e) {
			// Any failure here only prints a stack trace, so startup continues without the alias.
			e.printStackTrace();
		}
	}
	
	private void sendTokenRequest() {
		// Sent only while a network is available; the URL carries the saved device id, and
		// DeviceInfoCallback takes the reply.
		if (NetworkUtils.isNetworkAvailable(instance)) {
			String url = ApiUrlBuilder.buildUrl("token",
					"token",
					ConfigStore.getSavedDeviceId(this), "", "1");
			new ApiRequest().request(url, new DeviceInfoCallback(this));
		}
	}
	
	private void fetchServicePhone() {
		if (NetworkUtils.isNetworkAvailable(instance)) {

			// The get400 reply goes to PhoneInfoCallback; with no network nothing is requested.
			String url = ApiUrlBuilder.buildUrl("get400");
			new ApiRequest().request(url, new PhoneInfoCallback(this));
			
		}
	}			
	
	final void openMaintain() {
		// finish only marks the activity to close, so startActivity still runs on this instance.
		finish();
		startActivity(new Intent(this, MaintainActivity.class));
	}
	
	public String getVersionName()  {
		String verName=null;

		try {
			// The version name is trimmed, so " 2.1 " becomes "2.1"; a NameNotFoundException
			// leaves it null.
			verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
		}
		catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		return verName;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart);				
		// Set early because the helper callbacks and network checks read the static instance.
		instance=this;
		this.prepareStorage();							
		// Paired with removeActivity in onDestroy.
		ApplicationManager.getInstance().addActivity(instance);
		ApplicationManager.baiduMapKey=this.getString(R.string.baiduMapKey);
		initViews();
		initAppConfig();
		prepareStorage();
		// Must run before loadSplashImage, which uses the imageCache created here.
		checkVersion();
		// Fades from 30% to full opacity over 700 ms.
		AlphaAnimation animation = new AlphaAnimation(0.3f, 1.0f);
		animation.setDuration(700);
		mainView.startAnimation(animation);
		// When the fade ends, the listener chooses between the version check and the maintenance
		// screen.
		animation.setAnimationListener(new SplashAnimationListener(this));
		loadSplashImage();		
	}


	@Override
	protected void onDestroy() {
		ApplicationManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * 屏蔽欢迎页面按返回键时，中断欢迎页面动画事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning false without calling super keeps the default back handling from running,
			// so back cannot leave the splash.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	
	
	@Override
	protected void onPause() {
		super.onPause();							
		// JPush is told about pause and resume in pairs with the activity lifecycle.
		JPushInterface.onPause(instance);					
	}

	@Override
	protected void onResume() {		
		super.onResume();				
		JPushInterface.onResume(instance);						
	}

	@Override
	protected void onStop() {
		super.onStop();
	}		

}
