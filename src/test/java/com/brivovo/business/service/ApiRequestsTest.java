/*
 * Calls the app's ApiRequests against the server that ShopTestBase provides and checks the answers
 * end to end. user makes uid 1001 the logged-in user before each test. everyCallAnswers expects
 * code 100 from each request, and signature checks how ApiUrlBuilder orders and signs the query.
 * refusalFailureAndTamperGiveNull expects null from a refusal, an unknown user and an unreachable
 * server, and from a changed encrypted body. restore resets the API base URL after each test,
 * because that test points it at a dead port.
 */
package com.brivovo.business.service;

import static org.junit.Assert.*;
import static com.brivovo.business.service.ApiRequests.*;

import com.brivovo.business.ShopTestBase;
import com.brivovo.business.custom.*;
import com.brivovo.business.d.UserSession;
import com.brivovo.business.parser.BaseResponse;
import com.brivovo.business.util.HashUtil;
import org.json.JSONObject;
import org.junit.*;
import org.robolectric.RuntimeEnvironment;

public class ApiRequestsTest extends ShopTestBase {
	android.content.Context app;

	@Before
	public void user() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// AppUtils.userInfo is static, so each test starts again as uid 1001 whatever the previous
		// test left there.
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'1001'}"));
	}

	@Test
	public void everyCallAnswers() throws Exception {
		Object[] r = { getProductList("1", "坚果", "0", null, null, null, null, "1"),
				getGiftDetail("501", "0"), getUnionGiftList("1", "1", "11", "0"),
				getShopIndexAd(), getGoodsTypeByShop("1"), getActivity("1", "2001"),
				getBestGoodsIndex(app), getProductConsult(1, "2001"),
				getConsumeType("1", "2001", ""), getImpGiftsTypeList(),
				getGiftSearchResult("保温 杯", "0", "1", "0"), getGoodsAttributeCatalog("1"),
				getGoodsSync("2001"), getGroupbuyList(1, "2001"), getBranchInfo(),
				getGroupbuyDetail("801"), getProductEvaluate(1, "2001"), getShopNews(),
				getOrderInfo("E202405010001"), getMembershipCard(),
				getOrderProductInfo("E202405010001"), getWelcomeInfo(),
				getCreditsDetail("1001"), getUnionShopList(), getFeedbackList("1"),
				getMerchantInfoList("1001"), getPrivilegeDetail("1"),
				getContactAddress(0), getGiftExchangeRecords("1", "-1", "0") };
		for (int i = 0; i < r.length; i++) {
			// The index in the message tells which call failed. Results that are not BaseResponse
			// are only checked to be non-null.
			assertNotNull("" + i, r[i]);
			if (r[i] instanceof BaseResponse)
				assertEquals("" + i, 100, ((BaseResponse) r[i]).code);
		}
		assertTrue(getMyOrderList(1, "-1").getOrders().stream()
				.anyMatch(o -> "E202405010001".equals(((com.brivovo.business.model.Order) o).getOrderId())));
	}

	@Test
	public void signature() {
		// The first argument is the API name and the rest are key-value pairs. [1] takes the query
		// after "?".
		String query = ApiUrlBuilder.buildUrl("X", "中", "1", "啊", "2", "a", "3").split("\\?")[1];
		// The signed part is everything before "&validateToken=", which the assertion below
		// expects to hold the sorted pairs.
		String signed = query.substring(0, query.indexOf("&validateToken="));
		// GB2312 order (啊 before 中, unlike Unicode), then the added keys
		assertTrue(signed, signed.matches("a=3&shopid=[^&]*&sysVersion=ecom&tokentimestamp=\\d+&version=[^&]*&啊=2&中=1"));
		// 15 is the length of "&validateToken=", so the token is the rest of the query. This
		// relies on validateToken being the last pair.
		String token = query.substring(signed.length() + 15);
		// The token is a 32-long hash of the signed query followed by the app key. The next two
		// asserts show that both the key and each value change it.
		assertEquals(HashUtil.hash(signed + AppUtils.getAppKey(), 32), token);
		assertNotEquals(HashUtil.hash(signed, 32), token);
		assertNotEquals(HashUtil.hash(signed.replace("a=3", "a=4") + AppUtils.getAppKey(), 32), token);
	}

	@Test
	public void refusalFailureAndTamperGiveNull() throws Exception {
		// An unknown gift id is refused by the server, and the request method turns the refusal
		// into null.
		assertNull(getGiftDetail("999999", "0"));
		String body = AppUtils.requestGet(ApiUrlBuilder.buildUrl("shopGiftExchangeRecords", "uid", "1001"));
		// This name's reply comes back encrypted, and rsaDecrypt of the raw body must give JSON
		// with code 100.
		assertTrue(AppUtils.rsaDecrypt(body).contains("\"code\":100"));
		// The character at index 40 is swapped for a different one (A for anything but A,
		// otherwise B), so the body is sure to change, and decryption must then fail to null.
		char c = body.charAt(40);
		assertNull(AppUtils.rsaDecrypt(body.substring(0, 40) + (c == 'A' ? 'B' : 'A') + body.substring(41)));
		// uid 0 is not a known user, so the order list request is refused and returns null.
		AppUtils.userInfo = new UserSession(new JSONObject("{uid:'0'}"));
		assertNull(getMyOrderList(1, "-1"));
		// Binding port 0 takes a free port. Closing it leaves a port nobody listens on, so the
		// requests below fail to connect and must return null.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		ImageUrls.apiBaseUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
		assertNull(getGiftDetail("501", "0"));
		assertNull(getContactAddress(0));
	}

	@After
	public void restore() {
		// ImageUrls.apiBaseUrl is static, and without this reset every later test would keep using
		// the dead port.
		ImageUrls.apiBaseUrl = server.apiBaseUrl();
	}
}
