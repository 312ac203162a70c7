package com.brivovo.business;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.stubs.ShopServer;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app under Robolectric against an in-process shop server stand-in on a free port. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestBase {

	protected static ShopServer server;
	/** Requests before this index were made by earlier tests. */
	private static int requestMark;

	@Before
	public void pointAppAtServer() throws Exception {
		if (server == null) {
			server = ShopServer.start(0);
		}
		ImageUrls.apiBaseUrl = server.apiBaseUrl();
		ImageUrls.baseUrl = server.baseUrl();
		ImageUrls.IMAGE_BASE = server.imageBaseUrl();
		ImageUrls.UNION_IMAGE_BASE = server.imageBaseUrl() + "union/";
		ImageUrls.PRIMARY_IMAGE_URL = ImageUrls.IMAGE_BASE;
		ImageUrls.SECONDARY_IMAGE_URL = ImageUrls.UNION_IMAGE_BASE;
		// the rest of the settings (shop id, app key that signs each request) as the start reads them
		AppUtils.initConfig(org.robolectric.RuntimeEnvironment.getApplication());
		AppUtils.userInfo = null;
		// the emulated phone's IMEI, which the push registration reads
		shadowOf((android.telephony.TelephonyManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		requestMark = server.requests().size();
	}

	/**
	 * Lets the background tasks a test started (the splash's version check, a sync) end in that
	 * test: their replies would otherwise reach the next test's main looper.
	 */
	@After
	public void finishBackgroundTasks() throws Exception {
		for (int i = 0; i < 3; i++) {
			FutureTask<Void> queued = new FutureTask<>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(queued);
			queued.get(10, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Idles the main looper until the condition holds (replies come from worker threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The query of the latest request for the API name made by this test, or null. */
	protected static String asked(String apiName) {
		java.util.List<String> all = server.requests();
		for (int i = all.size() - 1; i >= requestMark; i--) {
			if (all.get(i).startsWith(apiName + "?")) {
				return all.get(i);
			}
		}
		return null;
	}
}
