/*
 * Checks BaseActivity's login gate for sharing, the share channel rows and how QqListener
 * subclasses receive replies. Each test gets a fresh activity from start(), and the lambdas count
 * their calls in shared[0].
 */
package com.brivovo.business.custom;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.view.View;
import android.widget.*;
import com.brivovo.business.ShopTestBase;
import com.brivovo.business.activity.user.LoginActivity;
import com.brivovo.business.d.UserSession;
import com.brivovo.kst103170.R;
import java.util.*;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class ShareTest extends ShopTestBase {
	BaseActivity a;
	/**
	 * A one-element array lets the lambdas increment the count.
	 */
	int[] shared = new int[1];

	@Before
	public void start() {
		a = Robolectric.buildActivity(BaseActivity.class).setup().get();
	}

	@Test
	public void shareLogin() throws Exception {
		a.requestShareLogin(() -> shared[0]++);
		// Cancel dismisses the prompt and starts nothing.
		getLatestDialog().findViewById(R.id.dialog_cancel).performClick();
		assertFalse(getLatestDialog().isShowing());
		assertNull(shadowOf(a).getNextStartedActivity());
		a.requestShareLogin(() -> shared[0]++);
		getLatestDialog().findViewById(R.id.dialog_sure).performClick();
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(100, r.requestCode);
		// Result code 0 does not run the callback but 10 does; once a session is set, the callback
		// runs at once and the count reaches 2.
		shadowOf(a).receiveResult(r.intent, 0, null);
		assertEquals(0, shared[0]);
		shadowOf(a).receiveResult(r.intent, 10, null);
		assertEquals(1, shared[0]);
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'1001'}"));
		a.requestShareLogin(() -> shared[0]++);
		assertEquals(2, shared[0]);
	}

	@Test
	public void channelRowsAndQqReplies() {
		List<Map<String, String>> items = new ArrayList<>();
		int[] icons = { R.drawable.share_sina, R.drawable.share_qq, R.drawable.share_weixin_friend, R.drawable.share_weixin };
		// The adapter is rebuilt each pass over a list that grows by one; row i must show "c" + i
		// and the i-th icon of the array above.
		for (int i = 0; i < 4; i++) {
			items.add(Map.of("content", "c" + i, "index", "" + i));
			View v = new ShareChannelAdapter(items, a).getView(i, null, null);
			assertEquals("c" + i, ((TextView) v.findViewById(R.id.share_item_text)).getText().toString());
			assertEquals(icons[i], shadowOf(((ImageView) v.findViewById(R.id.share_item_image)).getDrawable())
					.getCreatedFromResId());
		}
		// Overriding onJsonComplete records the key count of the object that reaches it.
		QqListener q = new QqListener(new QqShareManager(a)) {
			protected void onJsonComplete(JSONObject o) {
				shared[0] = o.length();
			}
		};
		// Null and an empty JSONObject end in the same toast, and only the object with a key
		// reaches onJsonComplete, leaving 1 in shared[0].
		q.a((Object) null);
		assertEquals("返回数据为空", getTextOfLatestToast());
		q.a(new com.tencent.tauth.d("坏"));
		assertEquals("onError: 坏", getTextOfLatestToast());
		q.a((Object) new JSONObject());
		assertEquals("返回数据为空", getTextOfLatestToast());
		q.a((Object) new JSONObject(Map.of("ret", 0)));
		assertEquals(1, shared[0]);
	}
}
