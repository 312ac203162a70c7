/*
 * Checks how the app's dialogs show and wire their sure and cancel buttons for each dialog type,
 * and that the loading dialog appears once and can be dismissed from another thread. start builds
 * a fresh BaseActivity for each test. show opens a dialog through a DialogHelper subclass whose
 * two lambdas count presses in hits, and btn asserts a button's visible text and can click it.
 * Because btn returns the dialog, calls can be nested, so one dialog can be checked button by
 * button.
 */
package com.brivovo.business.dialog;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.app.Dialog;
import android.widget.TextView;
import com.brivovo.business.ShopTestBase;
import com.brivovo.business.custom.*;
import com.brivovo.kst103170.R;
import org.junit.*;
import org.robolectric.Robolectric;

public class DialogsTest extends ShopTestBase {
	BaseActivity a;
	/**
	 * Press counters: [0] counts sure presses from show, [1] counts cancel presses from show, and
	 * [2] counts the DialogBuilder listeners, which add 1 for positive and 10 for negative, so 11
	 * means each ran once.
	 */
	int[] hits = new int[3];

	@Before
	public void start() {
		a = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	Dialog show(int type) {
		new DialogHelper(a) {
			public void prepare() {
				showDialog("t", "m", type, "是", "否", () -> hits[0]++, () -> hits[1]++);
			}
		}.prepare();
		return getLatestDialog();
	}

	/** text null: hidden */
	static Dialog btn(Dialog d, int id, String text, boolean press) {
		TextView b = d.findViewById(id);
		// A visibility of 0 is View.VISIBLE. A hidden button compares as null, so passing null as
		// text asserts that the button is not shown.
		assertEquals(text, b.getVisibility() == 0 ? b.getText().toString() : null);
		if (press)
			b.performClick();
		return d;
	}

	@Test
	public void buttonsByType() {
		// Type 1 shows no cancel button. Pressing sure must close the dialog and add one to
		// hits[0].
		assertFalse(btn(btn(show(1), R.id.dialog_cancel, null, false), R.id.dialog_sure, "是", true).isShowing());
		Dialog d = btn(btn(show(2), R.id.dialog_sure, "是", false), R.id.dialog_cancel, "否", true);
		assertFalse(d.isShowing());
		// One sure press (type 1) and one cancel press (type 2). hits[2] is still 0 because no
		// builder has been shown yet.
		assertArrayEquals(new int[] { 1, 1, 0 }, hits);
		// Type 3 must open no new dialog, so the latest dialog is still the type 2 one.
		assertSame(d, show(3));
		DialogBuilder b = new DialogBuilder();
		b.setPositiveListener(() -> hits[2]++);
		DialogUtils.showDialog(a, b);
		// A builder that sets only a positive listener gets no cancel button and the sure text
		// "确定".
		btn(btn(getLatestDialog(), R.id.dialog_cancel, null, false), R.id.dialog_sure, "确定", true);
		b.setNegativeText("再想想");
		b.setNegativeListener(() -> hits[2] += 10);
		// The same builder is shown again. Once it has negative text, the cancel button appears
		// with that text and runs the negative listener.
		DialogUtils.showDialog(a, b);
		assertFalse(btn(getLatestDialog(), R.id.dialog_cancel, "再想想", true).isShowing());
		assertEquals(11, hits[2]);
	}

	@Test
	public void loading() throws Exception {
		AppUtils.showLoading(a);
		Dialog d = getLatestDialog();
		// A second showLoading while one is showing must reuse that dialog rather than open
		// another.
		AppUtils.showLoading(a);
		assertSame(d, getLatestDialog());
		assertTrue(d instanceof LoadingDialog && d.isShowing());
		// dismissLoading is called from a non-main thread. The test then waits for the dialog to
		// close instead of asserting at once.
		Thread t = new Thread(AppUtils::dismissLoading);
		t.start();
		t.join();
		waitFor(() -> !d.isShowing());
	}
}
