/*
 * Steps the app from its launcher activity through its screen chain by hand. Robolectric only
 * records the intents an activity starts, so run polls for them and builds each started activity
 * itself. It idles the main looper in 200 ms steps for at most 20 seconds and clicks through
 * WelcomeActivity. The first activity other than AppStartActivity and WelcomeActivity ends the
 * run. show dumps each screen as text through print and renders it to a 480x800 PNG.
 */
package com.brivovo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivovo.business.activity.start.AppStartActivity;
import com.brivovo.stubs.ShopServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the shop server stand-in on the app's default port and the app
 * from its launcher activity through splash and welcome into the main screen, printing each
 * screen's visible texts and saving a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		// The server is stopped in finally, so a failing step still frees its port.
		ShopServer server = ShopServer.start(ShopServer.DEFAULT_PORT);
		// the emulated phone's IMEI, which the push registration reads
		shadowOf((android.telephony.TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		try {
			Activity activity = Robolectric.buildActivity(AppStartActivity.class).setup().get();
			show("splash", activity);
			Intent next = null;
			// Overall deadline. If no final screen appears within 20 seconds the loop just ends,
			// and the test does not fail.
			long end = System.currentTimeMillis() + 20000;
			while (activity != null && System.currentTimeMillis() < end) {
				// idleFor advances the looper clock, so delayed tasks such as a splash timer run.
				// The short sleep lets background threads, such as network calls, make progress.
				shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
				Thread.sleep(50);
				// Intents started from the application context are recorded on the application's
				// shadow and the rest on the activity's shadow, so both are checked.
				next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next == null) {
					next = shadowOf(activity).getNextStartedActivity();
				}
				if (next != null) {
					// The class comes from the intent's explicit component name and must be an
					// Activity subclass.
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class);
					// The intent is passed in so its extras reach the new activity.
					activity = Robolectric.buildActivity(type, next).setup().get();
					shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
					show(type.getSimpleName(), activity);
					if (type.getSimpleName().equals("WelcomeActivity")) {
						// The click starts the next activity, and its intent is picked up on the
						// next round of the loop.
						activity.findViewById(com.brivovo.kst103170.R.id.welcome_imgbtn).performClick();
					} else if (!type.getSimpleName().equals("AppStartActivity")) {
						// Twenty idle rounds 100 ms apart give the main screen about two seconds
						// to finish its loads before it is captured again.
						for (int i = 0; i < 20; i++) {
							shadowOf(Looper.getMainLooper()).idle();
							Thread.sleep(100);
						}
						// The same name is used as the first capture, so this PNG overwrites it
						// and keeps the loaded state.
						show(type.getSimpleName(), activity);
						break;
					}
				}
			}
		} finally {
			server.stop();
		}
	}

	private static void show(String name, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		print(root);
		int w = 480;
		int h = 800;
		// The decor view is not laid out by a real window, so it is measured and laid out at a
		// fixed size before drawing. The NATIVE graphics mode makes draw produce real pixels.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		// mkdirs makes the whole target/screens path if it is missing and does nothing if it
		// exists.
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		// A hidden view's whole subtree is skipped, so texts inside an invisible or gone parent
		// are not printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their texts are printed as well. Empty
		// texts are left out.
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				System.out.println("  " + text);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
