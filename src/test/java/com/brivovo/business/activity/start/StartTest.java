/*
 * Covers the start path: the splash AppStartActivity, the maintenance screen, the welcome pages,
 * the update prompt, the main tab screen, push alias and tags, and the full-screen image. launch()
 * idles the main looper for one second and waits until the splash finishes. next() then names the
 * screen it started, taken from the application's record of started activities. Server switches
 * and AppUtils.defaultIndex are restored after each test.
 */
package com.brivovo.business.activity.start;

import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.obtain;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.MainTabFragment;
import com.brivovo.business.activity.MaintainActivity;
import com.brivovo.business.activity.gift.GiftFragment;
import com.brivovo.business.activity.search.GoodsSearchFragment;
import com.brivovo.business.activity.search.SearchFragment;
import com.brivovo.business.activity.shopcart.ShopcartFragment;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.FullScreenImageActivity;
import com.brivovo.business.db.CartDao;
import com.brivovo.kst103170.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends ShopTestBase {
	/**
	 * The id the start tasks must send as token and set as push alias when the device id is left
	 * unchanged.
	 */
	private static final String IMEI = "860000000000001";

	@After
	public void reset() {
		// Tests switch the service off, raise the server version and change the default tab; these
		// are put back here for the next test.
		server.setServiceOpen(true);
		server.setVersionInfo("1.0", false);
		AppUtils.defaultIndex = 0;
	}

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** Runs the splash to its end; returns the screen it opened. */
	private static AppStartActivity launch() {
		AppStartActivity a = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// Advances the main looper clock by one second so delayed splash work runs, then waits for
		// the splash to finish.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(a::isFinishing);
		return a;
	}

	private static String next() {
		// Throws NullPointerException if nothing was started, since getNextStartedActivity then
		// returns null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		T a = Robolectric.buildActivity(type, intent).setup().get();
		// Idling runs the work the activity posted while starting.
		shadowOf(getMainLooper()).idle();
		return a;
	}

	@Test
	public void openServiceRunsStartTasksAndOpensWelcome() {
		prefs("user_info_sp").edit().putBoolean("hasLogin", true).putString("userid", "1001").commit();
		// Cleared so the wait below shows the start tasks fetched the phone number again.
		AppUtils.phoneNumber = null;
		AppStartActivity a = launch();
		assertEquals(R.drawable.begin, shadowOf(((ImageView) a.findViewById(R.id.start_layout_img)).getDrawable()).getCreatedFromResId());
		assertEquals(WelcomeActivity.class.getName(), next());
		// Session, phone number and app_config values are waited for together; creditsRate is then
		// compared exactly, with delta 0.
		waitFor(() -> AppUtils.userInfo != null && "1001".equals(AppUtils.userInfo.getUid())
				&& "400-800-1234".equals(AppUtils.phoneNumber) && prefs("app_config").contains("wooRate"));
		assertEquals(0.1f, prefs("app_config").getFloat("creditsRate", 0), 0);
		assertTrue(asked("token").contains("token=" + IMEI));
		assertEquals(IMEI, JPushInterface.getAlias());
	}

	@Test
	public void closedServiceOrNoNetworkOpensMaintenanceWhichExits() {
		server.setServiceOpen(false);
		launch();
		assertEquals(MaintainActivity.class.getName(), next());
		// With the service closed, no get400 request is made.
		assertNull(asked("get400"));
		// Removing the network also leads to the maintenance screen.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		launch();
		assertEquals(MaintainActivity.class.getName(), next());
		MaintainActivity m = open(MaintainActivity.class, null);
		m.findViewById(R.id.maintain_exit_btn).performClick();
		assertTrue(m.isFinishing());
	}

	@Test
	public void welcomePagesCachePicturesAndEnterTheMainScreen() {
		WelcomeActivity w = open(WelcomeActivity.class, null);
		// On the first run there are four built-in pages, and moving to page 2 moves the indicator
		// with it.
		assertEquals(4, w.viewpager.getAdapter().getCount());
		w.viewpager.setCurrentItem(2, false);
		assertEquals(2, w.pindicator.getCurrentIndex());
		// Pictures are cached in the database while the pages are shown; the button then opens the
		// main screen.
		waitFor(() -> new CartDao(w).hasAdCache());
		w.findViewById(R.id.welcome_imgbtn).performClick();
		assertEquals(MainTabFragment.class.getName(), next());
		// next start: the cached pictures; swiping left past the last one enters
		WelcomeActivity c = open(WelcomeActivity.class, null);
		assertEquals(2, c.viewpager.getAdapter().getCount());
		c.viewpager.setCurrentItem(1, false);
		// MotionEvent actions 0 and 2 are down and move, so dragging from x=300 to x=100 on the
		// last page swipes left and opens the main screen.
		c.viewpager.dispatchTouchEvent(obtain(0, 0, 0, 300, 10, 0));
		c.viewpager.dispatchTouchEvent(obtain(0, 0, 2, 100, 10, 0));
		assertEquals(MainTabFragment.class.getName(), next());
		// The next splash shows the first cached picture and keeps its URL as the image view's
		// tag.
		AppStartActivity s = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		assertEquals(server.imageBaseUrl() + "welcome/1.png", s.findViewById(R.id.start_layout_img).getTag());
	}

	@Test
	public void newerServerVersionOffersTheUpdate() {
		prefs("user_info_sp").edit().putBoolean("hasLogin", true).commit();
		// With server version 9.0 and no force flag, the dialog appears once app_config has been
		// filled.
		server.setVersionInfo("9.0", false);
		WelcomeActivity w = open(WelcomeActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(prefs("app_config").contains("featureSwitch") && prefs("app_config").contains("notifyOn"));
		// Cancel only closes the optional dialog; showUpdateDialog() shows it again, and
		// confirming makes one request on w.manager, clears hasLogin and finishes.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(w.isFinishing());
		w.showUpdateDialog();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		assertEquals(1, shadowOf(w.manager).getRequestCount());
		assertFalse(prefs("user_info_sp").getBoolean("hasLogin", true));
		assertTrue(w.isFinishing());
		// forced: cancel logs out and closes
		prefs("user_info_sp").edit().putBoolean("hasLogin", true).commit();
		server.setVersionInfo("9.0", true);
		// The earlier dialog is kept so the wait detects a new dialog rather than the old one.
		Dialog old = ShadowDialog.getLatestDialog();
		WelcomeActivity f = open(WelcomeActivity.class, null);
		waitFor(() -> ShadowDialog.getLatestDialog() != old);
		// For a forced update, cancel also logs out and closes the screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertTrue(f.isFinishing());
		assertFalse(prefs("user_info_sp").getBoolean("hasLogin", true));
	}

	@Test
	public void versionIsNewerOnlyWhenAServerPartIsHigher() {
		// Versions compare part by part as numbers: 10 > 9 makes 1.10 newer than 1.9, and 2.1
		// beats 2.0beta on its second part. An extra zero part does not count but a non-zero one
		// does, an empty local version is older, and a null server version is never newer.
		assertTrue(AppUtils.isVersionNewer("1.9", "1.10"));
		assertFalse(AppUtils.isVersionNewer("1.10", "1.9"));
		assertFalse(AppUtils.isVersionNewer("1.0", "1.0.0"));
		assertTrue(AppUtils.isVersionNewer("1.0", "1.0.1"));
		assertTrue(AppUtils.isVersionNewer("2.0beta", "2.1"));
		assertTrue(AppUtils.isVersionNewer("", "1.0"));
		assertFalse(AppUtils.isVersionNewer("1.0", null));
	}

	@Test
	public void mainScreenOpensTheDefaultTabAndSwitchesByTab() {
		// The tab index is read when the screen is created; index 9 has no tab and falls back to
		// SearchFragment.
		AppUtils.defaultIndex = 2;
		MainTabFragment m = open(MainTabFragment.class, null);
		assertTrue(tab(m) instanceof ShopcartFragment);
		m.findViewById(R.id.main_tab_gift).performClick();
		assertTrue(tab(m) instanceof GiftFragment);
		m.findViewById(R.id.main_tab_search).performClick();
		assertTrue(tab(m) instanceof GoodsSearchFragment);
		AppUtils.defaultIndex = 9;
		assertTrue(tab(open(MainTabFragment.class, null)) instanceof SearchFragment);
	}

	private static Object tab(MainTabFragment m) {
		// Idling commits the pending tab transaction before the lookup.
		shadowOf(getMainLooper()).idle();
		return m.getSupportFragmentManager().findFragmentById(R.id.main_tab_content);
	}

	@Test
	public void pushAliasRetriesAfterTimeoutAndTagsReportTheirCode() {
		// With result code 6002, the alias is set once more after 61 seconds of looper time.
		JPushInterface.nextResultCode = 6002;
		AppStartActivity a = launch();
		waitFor(() -> asked("token") != null);
		int sets = JPushInterface.getSetCount();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals(sets + 1, JPushInterface.getSetCount());
		// Message 1002 carries a tag set: "a b" makes the latest toast read 6005, while "vip"
		// stores tagsSet in app_config.
		a.aliasHandler.obtainMessage(1002, Collections.singleton("a b")).sendToTarget();
		shadowOf(getMainLooper()).idle();
		assertEquals("6005", ShadowToast.getTextOfLatestToast());
		a.aliasHandler.obtainMessage(1002, Collections.singleton("vip")).sendToTarget();
		shadowOf(getMainLooper()).idle();
		assertTrue(prefs("app_config").getBoolean("tagsSet", false));
	}

	@Test
	public void phonelessDeviceRegistersItsAndroidIdAndDestroyedScreensAreReleased() throws Exception {
		// Without a device id, the ANDROID_ID value becomes both the token and the push alias.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setDeviceId(null);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		ActivityController<AppStartActivity> s = Robolectric.buildActivity(AppStartActivity.class).setup();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> asked("token") != null);
		assertTrue(asked("token").contains("token=a1b2c3d4e5f60718"));
		assertEquals("a1b2c3d4e5f60718", JPushInterface.getAlias());
		ActivityController<MainTabFragment> m = Robolectric.buildActivity(MainTabFragment.class).setup();
		// The private "activities" list is read by reflection; the same live list shows both
		// screens added on creation and removed on destroy.
		Field pages = ApplicationManager.class.getDeclaredField("activities");
		pages.setAccessible(true);
		List<?> stack = (List<?>) pages.get(ApplicationManager.getInstance());
		assertTrue(stack.contains(s.get()) && stack.contains(m.get()));
		s.destroy();
		m.destroy();
		assertFalse(stack.contains(s.get()) || stack.contains(m.get()));
	}

	@Test
	public void fullScreenImageShowsThePathAndClosesOnTap() {
		String path = server.imageBaseUrl() + "welcome/2.png";
		FullScreenImageActivity f = open(FullScreenImageActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FullScreenImageActivity.class).putExtra("imagePath", path));
		ImageView v = (ImageView) f.findViewById(R.id.full_screen_img);
		// The image loads asynchronously; the view's tag holds the requested path, and a tap
		// closes the screen.
		waitFor(() -> v.getDrawable() != null);
		assertEquals(path, v.getTag());
		v.performClick();
		assertTrue(f.isFinishing());
	}
}
