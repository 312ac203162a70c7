/*
 * Guide screen shown after the splash. It shows four bundled pages in a ViewPager with a page
 * indicator, or cached ad pages through BannerHandler when CartDao reports an ad cache. onCreate
 * starts StartupConfigTask when a version name and network are available, wires the pager and
 * enter button, and loads ad data. A reply to request 34 arrives in onServiceResult, which keeps
 * the list and starts a thread whose run saves it into CartDao off the main thread. Swiping left
 * on the last page opens MainTabFragment, and canEnter stops this from starting twice.
 */
package com.brivovo.business.activity.start;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.BasePortaritActivity;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.model.UpdateInfo;
import com.brivovo.business.f.BitmapLoader;
import com.brivovo.business.db.CartDao;
import com.brivovo.business.service.ApiResult;
import com.brivovo.business.service.GetDataService;
import com.brivovo.business.service.ServiceCallback;
import com.brivovo.business.tools.PagerIndicator;
import com.brivovo.kst103170.R;

import java.util.ArrayList;

/**
 * 欢迎界面：显示欢迎界面，包含4个引导页面组成，
 */
public class WelcomeActivity extends BasePortaritActivity implements
		OnPageChangeListener, OnTouchListener, 
		ServiceCallback,Runnable {

	private final String TAG = WelcomeActivity.class.getSimpleName();	
	/** 当前线程需要处理的操作指令 */
	private int action = 0;
	/** 页面索引 */
	private int index = 0;
	/** 触屏事件的X坐标 */
	private int downX = 0;
	/** 防止多次点击立即进入页面标识 */
	private boolean canEnter = false;
	/** 强制更新标识 */
	boolean forceUpdate = false;
	/** 统计页面名称*/	
	String statPageName = null;			
	/** 统计编号*/
	String statPageId = null;		
	/** 缓存操作类 */
	CartDao imageCache;
	
	/** 当前activity类*/
	WelcomeActivity activity;
	
	/** 执行下载任务执行器 */	
	DownloadManager manager;
	
	/** 当前版本更新信息*/
	UpdateInfo versionInfo;		
	/** 渐进的启动页面操作指示器 */
	PagerIndicator pindicator;	
	
	/** 启动页面图片集合 */
	ArrayList extraPages;
	/** 引导页面View列表 */
	ArrayList pageViews;
	/**欢迎页面滑动切换组件 */
	ViewPager viewpager;	
	/** 欢迎页面Button*/
	private ImageButton imgbtn;
	
	View bannerPageView;
	
	/** 首页图片*/
	private View infoLayout1;
	private View infoLayout2;
	private View infoLayout3;
	private View infoLayout4;
	private ImageView fpageImg1;
	private ImageView fpageImg2;
	private ImageView fpageImg3;
	private ImageView fpageImg4;
	private Bitmap bMap1;
	private Bitmap bMap2;
	private Bitmap bMap3;
	private Bitmap bMap4;		
	
	/**
	 * Started in onCreate only when a version name and network are present, so it can stay null.
	 */
	private StartupConfigTask versionCheckTask;
	
	/**
	 * Ad list from the latest 34 reply, written before the saving thread starts and read by run.
	 */
	private ArrayList datas;
	
	@Override
	public void onServiceResult(Object... result) {
		// result[0] must be an Integer method code and result[1] its data.
		int method = (Integer) result[0];
		Object data = result[1];

		switch (method) {					
					case 34:{
						if(activity!=null)		
							AppUtils.dismissLoading();						
						try {
							// Only a non-empty list is kept. Data that is not an ArrayList throws
							// ClassCastException, which the catch swallows, so nothing is saved.
							if(data!=null&&((ArrayList) data).size()>0){
								datas = (ArrayList) data;
								// action 1 tells run to save datas, and each reply starts a new
								// thread.
								action=1;
								new Thread(this).start();
							}
						} catch (Exception e) {
							
						}
						break;
					}										

		default:
			break;
		}
	}
	
	/**
	 * 设置ViewPager容器相关事件的绑定
	 */
	private void initViewPager() {
		
		viewpager = (ViewPager) findViewById(R.id.welcome_vp);		
		imgbtn = (ImageButton)findViewById(R.id.welcome_imgbtn);
		// Touches go to onTouch for swipe-to-enter, and page changes go to onPageSelected to move
		// the indicator.
		viewpager.setOnTouchListener(this);
		viewpager.setOnPageChangeListener(this);
		
		this.pindicator=
				(PagerIndicator) this.findViewById(R.id.pagerIndicator_picIndex);
		this.pindicator.init();
	}
	
	/**
	 * 加载广告数据
	 */
	private void loadAdData() {
		
		// Cached ads are shown through loadHandler, otherwise the bundled pages are built. A fresh
		// list is then requested when online.
		if (imageCache.hasAdCache()) {			
			loadHandler.sendMessage(loadHandler.obtainMessage());
		}else{
			buildPages();
		}							
		if (NetworkUtils.isNetworkAvailable(activity)) {			
			
			// The callback is registered before the request is sent, so the 34 reply can reach
			// onServiceResult.
			GetDataService.addCallback(activity);
			GetDataService.sendRequest(new ApiResult(34));
		}
	}
	/**
	 * 绑定启动页的监听事件
	 */
	private void bindListeners() {		
		imgbtn.setOnClickListener(enterClickListener);
	}
	
	/**
	 * 装配欢迎引导页面
	 */
	final void buildPages() {
		// Needs viewpager and pindicator from initViewPager, so it must run after it.
		pageViews =new ArrayList();
		
		infoLayout1 = LayoutInflater.from(this).inflate(R.layout.welcome_page1, null);
		fpageImg1 = (ImageView) infoLayout1.findViewById(R.id.welcome_img1);				
		bMap1=BitmapLoader.load(activity,R.drawable.welcome_photo1);
		fpageImg1.setImageBitmap(bMap1);
	
		infoLayout2= LayoutInflater.from(this).inflate(R.layout.welcome_page2, null);
		fpageImg2 = (ImageView) infoLayout2.findViewById(R.id.welcome_img2);
		bMap2=BitmapLoader.load(activity,R.drawable.welcome_photo2);
		fpageImg2.setImageBitmap(bMap2);
		
		infoLayout3 = LayoutInflater.from(this).inflate(R.layout.welcome_page3, null);
		fpageImg3 = (ImageView) infoLayout3.findViewById(R.id.welcome_img3);
		bMap3=BitmapLoader.load(activity,R.drawable.welcome_photo3);
		fpageImg3.setImageBitmap(bMap3);
		
		infoLayout4 = LayoutInflater.from(this).inflate(R.layout.welcome_page4, null);
		fpageImg4 = (ImageView) infoLayout4.findViewById(R.id.welcome_img4);
		bMap4=BitmapLoader.load(activity,R.drawable.welcome_photo4);
		fpageImg4.setImageBitmap(bMap4);			
				
		pageViews.add(infoLayout1);
		pageViews.add(infoLayout2);
		pageViews.add(infoLayout3);
		pageViews.add(infoLayout4);
					
		viewpager.setAdapter(new BannerPagerAdapter(this,pageViews));
		// The indicator gets one dot per page, four here.
		this.pindicator.setRoundCount(this.pageViews.size());
	}		
	
	
	/**
	 * 版本更新提示对话窗口
	 */
	final void showUpdateDialog() {
		// 检查当前该页面是否已经finish...如果finish了，那么就不弹出强制更新的对话框
		if (activity == null || activity.isFinishing()) {
			AppLog.warn(TAG, "WelcomeActivity已经finish,更新对话框不再显示");
			return;
		}
		// Reads versionInfo.getMessage, so versionInfo must be set before this is called.
		View view = LayoutInflater.from(this)
				.inflate(R.layout.common_dialog, null);
		TextView updateinfo = (TextView) view.findViewById(R.id.dialog_message);
		TextView updatetitle = (TextView) view.findViewById(R.id.dialog_title);
		Button cancelBtn = (Button) view.findViewById(R.id.dialog_cancel);
		Button sureBtn = (Button) view.findViewById(R.id.dialog_sure);
		Dialog dialog = new Dialog(this, R.style.blank_dialog);
		updatetitle.setText("");
		updateinfo.setText(this.versionInfo.getMessage());
		sureBtn.setText("");
		// A forced update can be closed neither by back nor by touching outside; only its buttons
		// close it.
		if (this.forceUpdate) {
			cancelBtn.setText("");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		} else {
			cancelBtn.setText("");
		}
		dialog.setContentView(view);
		dialog.show();
		// Each button listener receives the dialog along with the activity.
		sureBtn.setOnClickListener(new DownloadClickListener(this,dialog));				
		cancelBtn.setOnClickListener(new ExitClickListener(this,dialog));
	}
	public String getVersionName()  {
		String verName=null;

		try {
			// Same lookup as the splash screen: trimmed name, or null on NameNotFoundException.
			verName = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName.trim();
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return verName;
	}	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.welcome);
		// Set before loadAdData and the network check, which use activity.
		this.activity = this;
		
		manager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		
		String versionName=getVersionName();
		if (versionName != null
				&& NetworkUtils.isNetworkAvailable(activity)) {
			versionCheckTask = new StartupConfigTask(this);
			versionCheckTask.execute(versionName);
		}

		this.canEnter = true;

		// Must exist before loadAdData checks the ad cache.
		this.imageCache = new CartDao(this);
		// Builds the pager before loadAdData, because buildPages uses it.
		initViewPager();
		bindListeners();
		loadAdData();
	}	

	/**
	 * 处理系统返回键的处理事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// 屏蔽系统Back键的功能
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}	

	@Override
	public void onPageScrollStateChanged(int position) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// onTouch reads index to know whether the last page is shown.
		this.index = position;
		this.pindicator.setCurrentIndex(position);	
	}

	@Override
	protected void onPause() {
		super.onPause();
		//统计页面结束
		com.umeng.a.a_2.a(activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only once both statPageName and statPageId have been set.
		if (statPageName != null
				&& statPageId != null) {
			//统计
			com.umeng.a.a_2.a(activity, statPageName, statPageId);
		}
	}

	/**
	 * 欢迎页面触屏事件处理
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch(event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// 记录开始滑动的x轴位置
				this.downX = (int) event.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// 向左滑动
				AppLog.info("adListImg.size() - 1=====>"+(this.pageViews.size() - 2));
			// A left swipe counts past 100 px: down at x=500 and a move to x=380 gives 120, which
			// opens the main screen only on the last page, index 3 of 4.
			if(this.downX - event.getX() > 100 
					&& this.index == this.pageViews.size() - 1
					&& this.canEnter) {
					// Cleared before starting the activity, so later MOVE events in the same swipe
					// do nothing.
					this.canEnter = false;
					Intent intent = new Intent(this, MainTabFragment.class);
					startActivity(intent);
					this.finish();
				}
				break;
		}			
		// Returning false leaves the event to the pager, so it still scrolls.
		return false;
	}

	@Override
	public void run() {		
		
		// Runs on the thread started in onServiceResult; action 1 saves the ad list and any error
		// is only logged.
		switch(action) {	
					case 1:{
						try{
							imageCache.saveAdList(datas);
						}catch(Exception e){
							AppLog.error(e);
						}						
						break;
					}										
					default:{
						break;
					}
		}
	}	
	
	/** 欢迎页面底部“立即体验”点击事件监听 */
	private View.OnClickListener enterClickListener = new StartToMainClickListener(this);		
	/**
	 * Field initializers, this one and enterClickListener above included, run at construction, so
	 * both exist before onCreate calls bindListeners and loadAdData.
	 */
	Handler loadHandler = new BannerHandler(this);
}
