package com.brivovo.stubs;

// Part of the shop server stand-in: the reply of every API name the app calls, built from the shop
// data file and the orders, gift orders and sessions created while it runs.

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API. Shapes follow the app's parsers (the parser is the format). Lists are paged by the
 * "page" parameter (from 1, {@link #PAGE_SIZE} a page). Refusal codes: 101 wrong account or
 * password, 102 unknown user, 105 not found, 106 bad parameter, 107 not possible now (stock,
 * integral, order state, dates).
 */
final class ShopApi {

	static final int PAGE_SIZE = 10;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

	/** One reply: code 100 with data, or a refusal code with its message. */
	static final class Reply {
		final int code;
		final String message;
		final Object data;
		boolean encrypted;

		private Reply(int code, String message, Object data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}

		static Reply ok(Object data) {
			return new Reply(100, "成功", data);
		}

		static Reply ok(String message, Object data) {
			return new Reply(100, message, data);
		}

		static Reply refuse(int code, String message) {
			return new Reply(code, message, null);
		}

		JSONObject toJson() {
			JSONObject o = new JSONObject();
			try {
				o.put("code", code);
				o.put("message", message);
				if (data != null) {
					o.put("data", data);
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return o;
		}
	}

	private final JSONObject data;
	private final String baseUrl;
	private final JSONObject version;
	private final List<JSONObject> orders;
	private final List<JSONObject> giftOrders;
	/** uid -> time of the last login */
	private final Map<String, String> sessions = new LinkedHashMap<String, String>();
	private int payType = 1;
	private int orderSeq;
	private int giftOrderSeq;
	private int deviceSeq;

	ShopApi(JSONObject data, String baseUrl) {
		this.data = data;
		this.baseUrl = baseUrl;
		try {
			this.version = new JSONObject(data.getJSONObject("version").toString());
		} catch (JSONException e) {
			throw new IllegalArgumentException("shop-data.json has no version object", e);
		}
		this.orders = objects("orders");
		this.giftOrders = objects("giftOrders");
	}

	synchronized void setVersion(String v, boolean forceUpdate) {
		put(version, "version", v);
		put(version, "forceUpdate", forceUpdate);
	}

	synchronized void setServiceOpen(boolean open) {
		put(version, "serviceOpen", open);
	}

	synchronized void setPayType(int type) {
		payType = type;
	}

	synchronized boolean markOrderPaid(String orderId) {
		for (JSONObject o : orders) {
			if (o.optString("orderID").equals(orderId) && o.optInt("status") == 0) {
				put(o, "status", 1);
				return true;
			}
		}
		return false;
	}

	/** The reply for an API name, or null for a name this server does not know. */
	synchronized Reply handle(String name, Map<String, String> p) {
		switch (name) {
		// start
		case "newCheckUpdate":
			return versionInfo();
		case "get400":
			return Reply.ok(obj("phone", shop().optString("phone")));
		case "token":
			return registerDevice(p);
		case "creditsWooInfo":
			return Reply.ok(data.optJSONObject("credits"));
		case "creditsDetail":
			return creditsDetail(p);
		case "StartPic":
			return Reply.ok(data.optJSONArray("welcomePictures"));
		// users
		case "Ecom_login":
			return login(p);
		case "Ecom_userInfo":
			return userInfo(p);
		// products
		case "Ecom_productList":
			return productList(p);
		case "Ecom_goodsAttributeCatalog":
			return attributeCatalog(p);
		case "goodsTypeByshop_GetImp":
			return goodsTypes();
		case "goodsSync":
			return goodsSync(p);
		case "Ecom_bestGoodsIndexSimple":
			return bestGoods();
		case "Ecom_getProductConsult":
			return paged(filter(objects("consults"), o -> o.optString("productId").equals(p.get("productID"))), p);
		case "Ecom_getProductEvaluate":
			return paged(filter(objects("evaluates"), o -> o.optString("productId").equals(p.get("productId"))), p);
		case "Ecom_activity":
			return activities(p);
		case "Ecom_activityDetail":
			return activityDetail(p);
		case "ShopIndexAd":
			return Reply.ok(data.optJSONArray("indexAds"));
		case "ShopNews":
			return Reply.ok(data.optJSONArray("news"));
		case "BranchInfo":
			return Reply.ok(data.optJSONArray("branches"));
		case "UserCard":
			return Reply.ok(data.optJSONArray("coupons"));
		case "myCard":
			return myCards(p);
		case "Ecom_feedbackList":
			return withUser(p, u -> paged(filter(objects("feedback"), o -> o.optString("uid").equals(uid(u))), p));
		// gifts
		case "getImpGiftsTypeListByShop":
			return giftTypes();
		case "giftDetailByID_GetImp":
			return giftDetail(p);
		case "getUnionGiftList":
			return unionGiftList(p);
		case "getGiftSearchResult":
			return giftSearch(p);
		case "Ecom_getProductUnion":
			return productUnion(p);
		case "getUnionShopList":
			return Reply.ok(data.optJSONArray("unionShops"));
		case "giftExchange":
			return giftExchange(p);
		case "giftOrderAction":
			return giftOrderAction(p);
		case "giftOrderDetail":
			return giftOrderDetail(p);
		case "shopGiftExchangeRecords":
			return encrypted(giftExchangeRecords(p));
		// group-buy, orders, payment
		case "Ecom_groupbuyList":
			return groupbuyList(p);
		case "Ecom_groupbuyDetail":
			return groupbuyDetail(p);
		case "Ecom_submitOrder":
			return submitOrder(p);
		case "Ecom_orderPaymentInfo":
			return paymentInfo(p);
		case "Ecom_myOrderList":
			return encrypted(myOrders(p));
		case "Ecom_getOrderInfo":
			return orderInfo(p);
		case "Ecom_getOrderProductInfo":
			return orderProducts(p);
		case "Ecom_getContactAddress":
			return encrypted(contactAddresses(p));
		case "Ecom_getConsumeType":
			return consumeTypes(p);
		default:
			return null;
		}
	}

	// ---- start ----

	private Reply versionInfo() {
		JSONObject v = copy(version);
		put(v, "downloadUrl", version.optString("downloadUrl").replace("{base}", baseUrl));
		return Reply.ok(v);
	}

	/** Registers the device token; a missing token gets a new device id. */
	private Reply registerDevice(Map<String, String> p) {
		String token = p.getOrDefault("token", "");
		String deviceId = token.isEmpty() || "null".equals(token) ? "d-" + (++deviceSeq) + "-" + System.currentTimeMillis() : token;
		return Reply.ok(obj("deviceId", deviceId));
	}

	private Reply creditsDetail(Map<String, String> p) {
		return withUser(p, u -> {
			JSONObject c = copy(data.optJSONObject("credits"));
			put(c, "integral", u.optInt("integral"));
			return Reply.ok(c);
		});
	}

	// ---- users ----

	private Reply login(Map<String, String> p) {
		String account = p.getOrDefault("account", "");
		String password = p.getOrDefault("password", "");
		if (account.isEmpty() || password.isEmpty()) {
			return Reply.refuse(101, "请输入用户名和密码");
		}
		for (JSONObject u : objects("users")) {
			if (u.optString("account").equals(account) && u.optString("password").equals(password)) {
				sessions.put(uid(u), now());
				return Reply.ok("登录成功", userView(u));
			}
		}
		return Reply.refuse(101, "用户名或密码错误");
	}

	private Reply userInfo(Map<String, String> p) {
		return withUser(p, u -> Reply.ok(userView(u)));
	}

	private JSONObject userView(JSONObject u) {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "uid", "account", "email", "integral", "cardBound", "nickname", "phone" }) {
			put(v, key, u.opt(key));
		}
		put(v, "needsRelogin", false);
		put(v, "loginTime", sessions.getOrDefault(uid(u), ""));
		return v;
	}

	// ---- products ----

	private Reply productList(Map<String, String> p) {
		String type = p.getOrDefault("type", "");
		String keyword = p.getOrDefault("keyword", "").trim();
		Predicate<JSONObject> match;
		switch (type) {
		case "0":
		case "7":
			match = o -> true;
			break;
		case "1":
			match = o -> o.optInt("isHotsell") == 1;
			break;
		case "2":
			match = o -> o.optInt("isPopularity") == 1;
			break;
		case "3": {
			String c1 = p.getOrDefault("class1_id", "");
			String c2 = p.getOrDefault("class2_id", "");
			match = o -> (isAny(c1) || o.optString("class1Id").equals(c1))
					&& (isAny(c2) || o.optString("class2Id").equals(c2));
			break;
		}
		case "6": {
			String a1 = p.getOrDefault("att1_id", "");
			String a2 = p.getOrDefault("att2_id", "");
			List<String> groupIds = attributeGroupIds(a1);
			match = o -> {
				JSONArray ids = o.optJSONArray("attributeIds");
				for (int i = 0; ids != null && i < ids.length(); i++) {
					String id = ids.optString(i);
					if (isAny(a2) ? groupIds.contains(id) : id.equals(a2)) {
						return true;
					}
				}
				return false;
			};
			break;
		}
		default:
			return Reply.refuse(106, "参数错误：type");
		}
		List<JSONObject> found = filter(objects("products"),
				match.and(o -> keyword.isEmpty() || o.optString("productName").contains(keyword)));
		found.sort(productOrder(p.getOrDefault("sortType", "")));
		List<JSONObject> page = slice(found, pageOf(p));
		JSONArray out = new JSONArray();
		for (JSONObject o : page) {
			out.put(productView(o));
		}
		return Reply.ok(out);
	}

	/** An attribute group id and the ids of its children. */
	private List<String> attributeGroupIds(String groupId) {
		List<String> ids = new ArrayList<String>();
		ids.add(groupId);
		for (JSONObject g : objects("attributes")) {
			if (g.optString("id").equals(groupId)) {
				JSONArray children = g.optJSONArray("children");
				for (int i = 0; children != null && i < children.length(); i++) {
					ids.add(children.optJSONObject(i).optString("id"));
				}
			}
		}
		return ids;
	}

	/** sortType 1 price up, 2 sales, 3 newest, 4 price down; otherwise by id. */
	private static Comparator<JSONObject> productOrder(String sortType) {
		switch (sortType) {
		case "1":
			return Comparator.comparingDouble(o -> o.optDouble("price"));
		case "2":
			return Comparator.comparingInt((JSONObject o) -> o.optInt("buyedCount")).reversed();
		case "3":
			return Comparator.comparing((JSONObject o) -> o.optString("updateTime")).reversed();
		case "4":
			return Comparator.comparingDouble((JSONObject o) -> o.optDouble("price")).reversed();
		default:
			return Comparator.comparing(o -> o.optString("productId"));
		}
	}

	private JSONObject productView(JSONObject o) {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "productId", "productName", "price", "originPrice", "img", "buyedCount" }) {
			put(v, key, o.opt(key));
		}
		return v;
	}

	/** flag 0: the class tree (type 2) and the first attribute group (type 1); flag 1: all attribute groups. */
	private Reply attributeCatalog(Map<String, String> p) {
		String flag = p.getOrDefault("flag", "");
		JSONArray out = new JSONArray();
		if ("0".equals(flag)) {
			for (JSONObject g : objects("classes")) {
				out.put(catalogGroup(g, 2));
			}
			List<JSONObject> attributes = objects("attributes");
			if (!attributes.isEmpty()) {
				out.put(catalogGroup(attributes.get(0), 1));
			}
		} else if ("1".equals(flag)) {
			for (JSONObject g : objects("attributes")) {
				out.put(catalogGroup(g, 1));
			}
		} else {
			return Reply.refuse(106, "参数错误：flag");
		}
		return Reply.ok(out);
	}

	private static JSONObject catalogGroup(JSONObject g, int type) {
		JSONObject group = obj("id", g.optInt("id"));
		put(group, "name", g.optString("name"));
		put(group, "type", type);
		JSONArray children = new JSONArray();
		JSONArray source = g.optJSONArray("children");
		for (int i = 0; source != null && i < source.length(); i++) {
			JSONObject c = source.optJSONObject(i);
			JSONObject child = obj("id", c.optInt("id"));
			put(child, "name", c.optString("name"));
			put(child, "type", type);
			children.put(child);
		}
		put(group, "children", children);
		return group;
	}

	private Reply goodsTypes() {
		JSONArray out = new JSONArray();
		for (JSONObject g : objects("classes")) {
			JSONObject t = obj("typeId", g.optString("id"));
			put(t, "typeName", g.optString("name"));
			JSONArray subs = new JSONArray();
			JSONArray children = g.optJSONArray("children");
			for (int i = 0; children != null && i < children.length(); i++) {
				JSONObject c = children.optJSONObject(i);
				JSONObject s = obj("typeId", c.optString("id"));
				put(s, "typeName", c.optString("name"));
				subs.put(s);
			}
			put(t, "subTypes", subs);
			out.put(t);
		}
		return Reply.ok(out);
	}

	/** dish: product ids separated by commas; answers their details. */
	private Reply goodsSync(Map<String, String> p) {
		JSONArray out = new JSONArray();
		for (String id : p.getOrDefault("dish", "").split(",")) {
			JSONObject product = find("products", "productId", id.trim());
			if (product != null) {
				out.put(productView(product));
			}
		}
		if (out.length() == 0) {
			return Reply.refuse(105, "商品不存在");
		}
		return Reply.ok(out);
	}

	private Reply bestGoods() {
		JSONArray hot = new JSONArray();
		JSONArray popular = new JSONArray();
		for (JSONObject o : objects("products")) {
			if (o.optInt("isHotsell") == 1) {
				hot.put(productView(o));
			}
			if (o.optInt("isPopularity") == 1) {
				popular.put(productView(o));
			}
		}
		JSONObject out = obj("hotGoods", hot);
		put(out, "popularGoods", popular);
		return Reply.ok(out);
	}

	private Reply activities(Map<String, String> p) {
		String productId = p.getOrDefault("productId", "");
		List<JSONObject> found = filter(objects("promotions"), o -> isAny(productId) || contains(o.optJSONArray("productIds"), productId));
		List<JSONObject> summaries = new ArrayList<JSONObject>();
		for (JSONObject o : found) {
			JSONObject s = new JSONObject();
			for (String key : new String[] { "promotionsID", "promotionsTitle", "promotionsPic", "status", "startDate", "endDate" }) {
				put(s, key, o.opt(key));
			}
			summaries.add(s);
		}
		return paged(summaries, p);
	}

	/** The keys of the app's PromotionParser. */
	private Reply activityDetail(Map<String, String> p) {
		JSONObject promo = find("promotions", "promotionsID", p.getOrDefault("promotionsID", ""));
		if (promo == null) {
			return Reply.refuse(105, "活动不存在");
		}
		JSONObject v = copy(promo);
		v.remove("productIds");
		JSONArray dishes = new JSONArray();
		JSONArray ids = promo.optJSONArray("productIds");
		for (int i = 0; ids != null && i < ids.length(); i++) {
			JSONObject o = find("products", "productId", ids.optString(i));
			if (o == null) {
				continue;
			}
			JSONObject d = obj("productID", o.optString("productId"));
			put(d, "productTitle", o.optString("productName"));
			put(d, "discountPrice", o.optDouble("price"));
			put(d, "originPrice", o.optDouble("originPrice"));
			put(d, "isPopularity", o.optInt("isPopularity"));
			put(d, "isHotsell", o.optInt("isHotsell"));
			put(d, "isfreeFreight", o.optDouble("price") >= 99 ? 1 : 0);
			put(d, "img", o.optString("img"));
			put(d, "dishContent", o.optString("content"));
			put(d, "update_time", o.optString("updateTime"));
			put(d, "showPrice", "1");
			dishes.put(d);
		}
		put(v, "dishOfPromotions", dishes);
		return Reply.ok(v);
	}

	/** The shops where the user holds a member card. */
	private Reply myCards(Map<String, String> p) {
		return withUser(p, u -> {
			JSONArray out = new JSONArray();
			for (JSONObject c : filter(objects("memberCards"), o -> o.optString("uid").equals(uid(u)))) {
				JSONObject v = copy(c);
				put(v, "shopId", shop().optString("shopId"));
				put(v, "shopName", shop().optString("name"));
				out.put(v);
			}
			return Reply.ok(out);
		});
	}

	// ---- gifts ----

	private Reply giftTypes() {
		JSONArray types = new JSONArray();
		for (JSONObject c : objects("giftCategories")) {
			JSONObject t = obj("typeId", c.optString("id"));
			put(t, "typeName", c.optString("name"));
			put(t, "type", c.optInt("type"));
			JSONArray subs = new JSONArray();
			JSONArray source = c.optJSONArray("subCategories");
			for (int i = 0; source != null && i < source.length(); i++) {
				JSONObject s = source.optJSONObject(i);
				JSONObject sub = obj("typeId", s.optString("id"));
				put(sub, "typeName", s.optString("name"));
				subs.put(sub);
			}
			put(t, "subTypes", subs);
			types.put(t);
		}
		// The home page shows the first union gifts that can be exchanged.
		JSONArray union = new JSONArray();
		for (JSONObject g : filter(objects("gifts"), g -> g.optInt("giftType") == 1 && g.optInt("state") == 1)) {
			if (union.length() == 6) {
				break;
			}
			JSONObject u = obj("giftId", g.optInt("giftId"));
			put(u, "giftName", g.optString("giftName"));
			put(u, "giftImg", g.optString("giftImg"));
			union.put(u);
		}
		JSONObject out = obj("giftTypes", types);
		put(out, "unionGifts", union);
		return Reply.ok(out);
	}

	/** By giftID; the giftType parameter only says how the app shows it. */
	private Reply giftDetail(Map<String, String> p) {
		JSONObject g = find("gifts", "giftId", p.getOrDefault("giftID", ""));
		if (g == null) {
			return Reply.refuse(105, "礼品不存在");
		}
		JSONObject v = new JSONObject();
		for (String key : new String[] { "giftId", "giftName", "giftIntegral", "giftImg", "giftType", "stock", "state",
				"price", "brand", "deliveryType", "content", "images" }) {
			put(v, key, g.opt(key));
		}
		JSONObject unionShop = find("unionShops", "id", g.optString("unionShopId"));
		put(v, "shopName", unionShop != null ? unionShop.optString("name") : shop().optString("name"));
		return Reply.ok(v);
	}

	/** Gifts of a category (firstMenuID/secondMenuID, empty or "0" = any) and type, a page. */
	private Reply unionGiftList(Map<String, String> p) {
		String first = p.getOrDefault("firstMenuID", "");
		String second = p.getOrDefault("secondMenuID", "");
		String type = p.getOrDefault("giftType", "");
		List<JSONObject> found = filter(objects("gifts"), g -> (isAny(first) || g.optString("firstMenuId").equals(first))
				&& (isAny(second) || g.optString("secondMenuId").equals(second)) && typeMatches(g, type));
		JSONArray out = new JSONArray();
		for (JSONObject g : slice(found, pageOf(p))) {
			out.put(giftRow(g, true));
		}
		return Reply.ok(out);
	}

	/** giftType "0" ordinary gifts, "1" or "2" union gifts, anything else all. */
	private static boolean typeMatches(JSONObject g, String type) {
		if ("0".equals(type)) {
			return g.optInt("giftType") == 0;
		}
		if ("1".equals(type) || "2".equals(type)) {
			return g.optInt("giftType") == 1;
		}
		return true;
	}

	private static JSONObject giftRow(JSONObject g, boolean withStock) {
		JSONObject v = obj("giftId", g.optInt("giftId"));
		put(v, "giftName", g.optString("giftName"));
		put(v, "giftIntegral", g.optInt("giftIntegral"));
		put(v, "giftImg", g.optString("giftImg"));
		put(v, "giftType", g.optInt("giftType"));
		if (withStock) {
			put(v, "stock", g.optInt("stock"));
			put(v, "state", g.optInt("state"));
		}
		return v;
	}

	/**
	 * keyString: words of the name; score: the most integral a gift may need (empty or 0 = any);
	 * flag 1 lists all gifts (the keyword is ignored).
	 */
	private Reply giftSearch(Map<String, String> p) {
		String keyword = p.getOrDefault("keyString", "").trim();
		boolean all = "1".equals(p.get("flag"));
		int score = parseInt(p.get("score"), 0);
		List<JSONObject> found = filter(objects("gifts"), g -> g.optInt("state") == 1
				&& (all || keyword.isEmpty() || g.optString("giftName").contains(keyword))
				&& (score <= 0 || g.optInt("giftIntegral") <= score));
		return Reply.ok(giftPage(found, pageOf(p)));
	}

	/** Union gifts for the gift home grid, a page with totalPage. */
	private Reply productUnion(Map<String, String> p) {
		return Reply.ok(giftPage(filter(objects("gifts"), g -> g.optInt("giftType") == 1 && g.optInt("state") == 1), pageOf(p)));
	}

	private static JSONObject giftPage(List<JSONObject> found, int page) {
		JSONArray gifts = new JSONArray();
		for (JSONObject g : slice(found, page)) {
			gifts.put(giftRow(g, false));
		}
		JSONObject out = obj("totalPage", totalPage(found.size()));
		put(out, "page", page);
		put(out, "gifts", gifts);
		return out;
	}

	/** gifts "giftId:count,...", option 1 pick up at the shop or 2 delivery; spends the user's integral. */
	private Reply giftExchange(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		if (user == null) {
			return Reply.refuse(102, "用户不存在，请重新登录");
		}
		Map<String, Integer> wanted = parseCounts(p.get("gifts"));
		if (wanted == null || wanted.isEmpty()) {
			return Reply.refuse(106, "请选择要兑换的礼品");
		}
		String option = p.getOrDefault("option", "");
		if (!"1".equals(option) && !"2".equals(option)) {
			return Reply.refuse(106, "请选择领取方式");
		}
		int total = 0;
		JSONArray items = new JSONArray();
		for (Map.Entry<String, Integer> e : wanted.entrySet()) {
			JSONObject g = find("gifts", "giftId", e.getKey());
			if (g == null) {
				return Reply.refuse(105, "礼品不存在");
			}
			if (g.optInt("state") != 1) {
				return Reply.refuse(107, g.optString("giftName") + "已下架");
			}
			if (g.optInt("stock") < e.getValue()) {
				return Reply.refuse(107, g.optString("giftName") + "库存不足");
			}
			total += g.optInt("giftIntegral") * e.getValue();
			JSONObject item = obj("giftId", g.optInt("giftId"));
			put(item, "count", e.getValue());
			items.put(item);
		}
		if (total > user.optInt("integral")) {
			return Reply.refuse(107, "积分不足，需要" + total + "积分");
		}
		for (Map.Entry<String, Integer> e : wanted.entrySet()) {
			JSONObject g = find("gifts", "giftId", e.getKey());
			put(g, "stock", g.optInt("stock") - e.getValue());
		}
		put(user, "integral", user.optInt("integral") - total);
		LocalDateTime now = LocalDateTime.now();
		String number = String.format(Locale.US, "G%s%04d", now.format(DAY), ++giftOrderSeq);
		JSONObject order = obj("orderNumber", number);
		put(order, "uid", uid(user));
		put(order, "orderTime", now.format(TIME));
		put(order, "state", 0);
		put(order, "option", Integer.parseInt(option));
		put(order, "items", items);
		giftOrders.add(order);
		JSONObject out = obj("orderNumber", number);
		put(out, "totalIntegral", total);
		put(out, "integral", user.optInt("integral"));
		return Reply.ok("兑换成功", out);
	}

	/** actionType 1 cancels a gift order waiting to be received, 2 returns a received one; both give the integral back. */
	private Reply giftOrderAction(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		if (user == null) {
			return Reply.refuse(102, "用户不存在，请重新登录");
		}
		JSONObject order = userGiftOrder(user, p.get("orderNumber"));
		if (order == null) {
			return Reply.refuse(105, "订单不存在");
		}
		String action = p.getOrDefault("actionType", "");
		int state = order.optInt("state");
		String message;
		if ("1".equals(action)) {
			if (state != 0) {
				return Reply.refuse(107, "该订单不能取消");
			}
			put(order, "state", 3);
			message = "取消订单成功";
		} else if ("2".equals(action)) {
			if (state != 2) {
				return Reply.refuse(107, "该订单不能退货");
			}
			put(order, "state", 4);
			message = "退货成功";
		} else {
			return Reply.refuse(106, "参数错误：actionType");
		}
		int total = 0;
		JSONArray items = order.optJSONArray("items");
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			JSONObject g = find("gifts", "giftId", item.optString("giftId"));
			if (g != null) {
				put(g, "stock", g.optInt("stock") + item.optInt("count"));
				total += g.optInt("giftIntegral") * item.optInt("count");
			}
		}
		put(user, "integral", user.optInt("integral") + total);
		return Reply.ok(message, giftOrderView(order));
	}

	private Reply giftOrderDetail(Map<String, String> p) {
		return withUser(p, u -> {
			JSONObject order = userGiftOrder(u, p.get("orderNumber"));
			return order == null ? Reply.refuse(105, "订单不存在") : Reply.ok(giftOrderView(order));
		});
	}

	/** state 50: waiting to be received; 51: received (or returned); -1 or empty: all. Newest first. */
	private Reply giftExchangeRecords(Map<String, String> p) {
		return withUser(p, u -> {
			String state = p.getOrDefault("state", "");
			List<JSONObject> found = filter(giftOrders, o -> o.optString("uid").equals(uid(u))
					&& ("50".equals(state) ? o.optInt("state") == 0
							: !"51".equals(state) || o.optInt("state") == 2 || o.optInt("state") == 4));
			found.sort(Comparator.comparing((JSONObject o) -> o.optString("orderTime")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject o : slice(found, pageOf(p))) {
				out.put(giftOrderView(o));
			}
			return Reply.ok(out);
		});
	}

	private JSONObject userGiftOrder(JSONObject user, String number) {
		for (JSONObject o : giftOrders) {
			if (o.optString("orderNumber").equals(number) && o.optString("uid").equals(uid(user))) {
				return o;
			}
		}
		return null;
	}

	/** The gift order as the app's model.GiftOrder reads it. */
	private JSONObject giftOrderView(JSONObject order) {
		JSONObject v = obj("orderNumber", order.optString("orderNumber"));
		put(v, "orderTime", order.optString("orderTime"));
		int state = order.optInt("state");
		put(v, "state", state);
		boolean express = order.optInt("option") == 2;
		put(v, "stateText", state == 0 ? (express ? "待发货" : "待领取") : state == 2 ? (express ? "已收货" : "已领取")
				: state == 3 ? "已取消" : state == 4 ? "已退货" : "处理中");
		put(v, "actionType", state == 0 ? 1 : state == 2 ? 2 : 0);
		put(v, "option", order.optInt("option"));
		int total = 0;
		JSONArray items = new JSONArray();
		JSONArray source = order.optJSONArray("items");
		for (int i = 0; source != null && i < source.length(); i++) {
			JSONObject item = source.optJSONObject(i);
			JSONObject g = find("gifts", "giftId", item.optString("giftId"));
			if (g == null) {
				continue;
			}
			JSONObject row = giftRow(g, false);
			put(row, "count", item.optInt("count"));
			items.put(row);
			total += g.optInt("giftIntegral") * item.optInt("count");
			if (items.length() == 1) {
				put(v, "giftType", g.optInt("giftType"));
				put(v, "image", g.optString("giftImg"));
			}
		}
		put(v, "totalIntegral", total);
		put(v, "items", items);
		return v;
	}

	// ---- group-buy ----

	private Reply groupbuyList(Map<String, String> p) {
		String productId = p.getOrDefault("productId", "");
		List<JSONObject> found = filter(objects("groupbuys"), t -> isAny(productId) || t.optString("productId").equals(productId));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject t : found) {
			JSONObject v = new JSONObject();
			for (String key : new String[] { "tuanId", "title", "price", "marketPrice", "stock", "startTime", "endTime", "freeDelivery" }) {
				put(v, key, t.opt(key));
			}
			JSONArray images = t.optJSONArray("images");
			put(v, "img", images != null && images.length() > 0 ? images.optString(0) : "");
			rows.add(v);
		}
		return paged(rows, p);
	}

	/** The keys of the app's GroupbuyDetail parser. */
	private Reply groupbuyDetail(Map<String, String> p) {
		JSONObject t = find("groupbuys", "tuanId", p.getOrDefault("groupbuyId", ""));
		if (t == null) {
			return Reply.refuse(105, "团购不存在");
		}
		JSONObject v = new JSONObject();
		for (String key : new String[] { "tuanId", "title", "price", "marketPrice", "freeDelivery", "startTime", "endTime",
				"stock", "images", "skus" }) {
			put(v, key, t.opt(key));
		}
		put(v, "content", t.optString("contentHtml"));
		return Reply.ok(v);
	}

	// ---- orders and payment ----

	/**
	 * uid, tuanId (empty for a product order), goods "goodsId:count,...", totalPrice (checked
	 * against the server's price). A group-buy order must hold whole copies of the deal's SKUs.
	 */
	private Reply submitOrder(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		if (user == null) {
			return Reply.refuse(102, "用户不存在，请重新登录");
		}
		Map<String, Integer> goods = parseCounts(p.get("goods"));
		if (goods == null || goods.isEmpty()) {
			return Reply.refuse(106, "购物车为空");
		}
		String tuanId = p.getOrDefault("tuanId", "");
		double price = 0;
		JSONArray lines = new JSONArray();
		JSONObject deal = null;
		int copies = 0;
		if (!tuanId.isEmpty()) {
			deal = find("groupbuys", "tuanId", tuanId);
			if (deal == null) {
				return Reply.refuse(105, "团购不存在");
			}
			long nowSeconds = System.currentTimeMillis() / 1000;
			if (nowSeconds < deal.optLong("startTime")) {
				return Reply.refuse(107, "团购尚未开始");
			}
			if (nowSeconds > deal.optLong("endTime")) {
				return Reply.refuse(107, "团购已结束");
			}
			JSONArray skus = deal.optJSONArray("skus");
			for (int i = 0; skus != null && i < skus.length(); i++) {
				JSONObject sku = skus.optJSONObject(i);
				Integer count = goods.get(sku.optString("goodsId"));
				int per = Math.max(1, sku.optInt("count", 1));
				if (count == null || count % per != 0 || (copies != 0 && count / per != copies)) {
					return Reply.refuse(106, "团购商品数量不符");
				}
				copies = count / per;
				JSONObject line = obj("goodsID", sku.optString("goodsId"));
				put(line, "goodsName", sku.optString("goodsName"));
				put(line, "goodsCount", count);
				put(line, "goodsPrice", money(sku.optDouble("price")));
				lines.put(line);
			}
			if (copies <= 0 || goods.size() != lines.length()) {
				return Reply.refuse(106, "团购商品数量不符");
			}
			if (copies > deal.optInt("stock")) {
				return Reply.refuse(107, "库存不足，仅剩" + deal.optInt("stock") + "份");
			}
			price = deal.optDouble("price") * copies;
		} else {
			for (Map.Entry<String, Integer> e : goods.entrySet()) {
				JSONObject product = find("products", "productId", e.getKey());
				if (product == null) {
					return Reply.refuse(105, "商品不存在");
				}
				if (product.optInt("stock") < e.getValue()) {
					return Reply.refuse(107, product.optString("productName") + "库存不足");
				}
				price += product.optDouble("price") * e.getValue();
				JSONObject line = obj("goodsID", e.getKey());
				put(line, "goodsName", product.optString("productName"));
				put(line, "goodsCount", e.getValue());
				put(line, "goodsPrice", money(product.optDouble("price")));
				lines.put(line);
			}
		}
		String claimed = p.getOrDefault("totalPrice", "");
		if (!claimed.isEmpty()) {
			double value;
			try {
				value = Double.parseDouble(claimed);
			} catch (NumberFormatException e) {
				return Reply.refuse(106, "参数错误：totalPrice");
			}
			if (Math.abs(value - price) > 0.011) {
				return Reply.refuse(107, "订单金额有误，应付" + money(price) + "元");
			}
		}
		if (deal != null) {
			put(deal, "stock", deal.optInt("stock") - copies);
		} else {
			for (Map.Entry<String, Integer> e : goods.entrySet()) {
				JSONObject product = find("products", "productId", e.getKey());
				put(product, "stock", product.optInt("stock") - e.getValue());
			}
		}
		LocalDateTime now = LocalDateTime.now();
		String orderId = String.format(Locale.US, "E%s%04d", now.format(DAY), 5000 + (++orderSeq));
		JSONObject order = obj("orderID", orderId);
		put(order, "uid", uid(user));
		put(order, "status", 0);
		put(order, "price", money(price));
		put(order, "date", now.toLocalDate().toString());
		put(order, "time", now.format(TIME));
		put(order, "isTuan", deal != null);
		put(order, "tuanId", tuanId);
		put(order, "payment", payType);
		put(order, "orderType", deal != null ? 1 : 0);
		put(order, "remark", p.getOrDefault("remark", ""));
		put(order, "consumeType", "1");
		put(order, "consumeTypeDesc", "快递配送");
		put(order, "deliveryPrice", "0.00");
		put(order, "allowRefund", 0);
		JSONObject address = defaultAddress(uid(user));
		put(order, "contactId", address == null ? "" : address.optString("contactId"));
		put(order, "goods", lines);
		orders.add(order);
		JSONObject out = obj("orderId", orderId);
		put(out, "orderID", orderId);
		put(out, "orderType", order.optInt("orderType"));
		put(out, "price", order.optString("price"));
		put(out, "payment", payType);
		put(out, "time", order.optString("time"));
		put(out, "status", 0);
		return Reply.ok("下单成功", out);
	}

	/** How to pay an unpaid order of the user: payment 1 Alipay order string, 2 web page URL, 5 WeChat request. */
	private Reply paymentInfo(Map<String, String> p) {
		JSONObject user = user(p.get("uid"));
		if (user == null) {
			return Reply.refuse(102, "用户不存在，请重新登录");
		}
		JSONObject order = userOrder(user, p.get("orderID"));
		if (order == null) {
			return Reply.refuse(105, "订单不存在");
		}
		if (order.optInt("status") != 0) {
			return Reply.refuse(107, "订单已支付");
		}
		String orderId = order.optString("orderID");
		put(order, "payment", payType);
		JSONObject out = obj("payment", payType);
		if (payType == 1) {
			String unsigned = "partner=\"" + shop().optString("alipayPartner") + "\"&out_trade_no=\"" + orderId
					+ "\"&subject=\"" + shop().optString("name") + "订单\"&total_fee=\"" + order.optString("price")
					+ "\"&notify_url=\"" + baseUrl + "pay/notify\"&service=\"mobile.securitypay.pay\""
					+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			String sign = Base64.getEncoder().encodeToString(digest("SHA-256", unsigned));
			put(out, "request_data", unsigned + "&sign=\"" + sign + "\"&sign_type=\"RSA\"");
		} else if (payType == 2) {
			put(out, "request_data", baseUrl + "pay/web?orderID=" + orderId);
		} else if (payType == 5) {
			String appId = shop().optString("wechatAppId");
			String partnerId = "1900000109";
			String prepayId = "wx" + hex(digest("SHA-1", orderId)).substring(0, 28);
			String nonce = hex(digest("SHA-1", orderId + System.nanoTime())).substring(0, 32);
			String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			String packageValue = "Sign=WXPay";
			put(out, "appId", appId);
			put(out, "partnerId", partnerId);
			put(out, "prepayId", prepayId);
			put(out, "nonceStr", nonce);
			put(out, "timeStamp", timeStamp);
			put(out, "packageValue", packageValue);
			put(out, "sha1", hex(digest("SHA-1", "appid=" + appId + "&noncestr=" + nonce + "&package=" + packageValue
					+ "&partnerid=" + partnerId + "&prepayid=" + prepayId + "&timestamp=" + timeStamp)));
			put(out, "error_code", 0);
		} else {
			return Reply.refuse(107, "暂不支持该支付方式");
		}
		return Reply.ok(out);
	}

	/** status: empty or -1 = all; newest first; keys of the app's OrderListParser. */
	private Reply myOrders(Map<String, String> p) {
		return withUser(p, u -> {
			String status = p.getOrDefault("status", "");
			List<JSONObject> found = filter(orders, o -> o.optString("uid").equals(uid(u))
					&& (isAny(status) || "-1".equals(status) || o.optString("status").equals(status)));
			found.sort(Comparator.comparing((JSONObject o) -> o.optString("time")).reversed());
			JSONArray out = new JSONArray();
			for (JSONObject o : slice(found, pageOf(p))) {
				JSONObject v = orderBase(o);
				JSONArray images = new JSONArray();
				for (String img : orderImages(o)) {
					images.put(obj("url", img));
				}
				put(v, "images", images);
				out.put(v);
			}
			return Reply.ok(out);
		});
	}

	/** The keys of the app's OrderDetailParser. */
	private Reply orderInfo(Map<String, String> p) {
		return withUser(p, u -> {
			JSONObject o = userOrder(u, p.get("orderFormID"));
			if (o == null) {
				return Reply.refuse(105, "订单不存在");
			}
			JSONObject v = orderBase(o);
			put(v, "consumeTypeDesc", o.optString("consumeTypeDesc"));
			put(v, "allowRefund", o.optInt("allowRefund"));
			put(v, "deliveryPrice", o.optString("deliveryPrice", "0.00"));
			double goodsTotal = 0;
			JSONArray goods = new JSONArray();
			JSONArray lines = o.optJSONArray("goods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject line = lines.optJSONObject(i);
				JSONObject product = find("products", "productId", line.optString("goodsID"));
				JSONObject g = obj("goodsID", line.optString("goodsID"));
				double unit = line.has("goodsPrice") ? parseDouble(line.optString("goodsPrice"))
						: product == null ? 0 : product.optDouble("price");
				put(g, "goodsName", line.has("goodsName") ? line.optString("goodsName")
						: product == null ? "" : product.optString("productName"));
				put(g, "goodsPrice", money(unit));
				put(g, "goodsIntro", product == null ? "" : product.optString("content"));
				put(g, "goodsCount", String.valueOf(line.optInt("goodsCount")));
				put(g, "goodsImages", new JSONArray().put(obj("url", product == null ? "" : product.optString("img"))));
				put(g, "type_desc", "");
				put(g, "type_json", "");
				goods.put(g);
				goodsTotal += unit * line.optInt("goodsCount");
			}
			put(v, "goods", goods);
			put(v, "goodTotPrice", money(goodsTotal));
			put(v, "images", new JSONArray(orderImages(o)));
			JSONObject address = find("contactAddresses", "contactId", o.optString("contactId"));
			if (address != null) {
				put(v, "contactName", address.optString("contactName"));
				put(v, "phone", address.optString("phone"));
				put(v, "sendAddress", address.optString("address"));
			}
			return Reply.ok(v);
		});
	}

	private JSONObject orderBase(JSONObject o) {
		JSONObject v = new JSONObject();
		for (String key : new String[] { "orderID", "price", "date", "time", "isTuan", "remark", "consumeType",
				"deliveryNo", "expressCompanyNameForSearch", "ownDeliveryAddr" }) {
			put(v, key, o.opt(key) == null ? "" : o.opt(key));
		}
		put(v, "status", String.valueOf(o.optInt("status")));
		put(v, "payment", String.valueOf(o.optInt("payment")));
		put(v, "orderType", o.optInt("orderType"));
		int count = 0;
		JSONArray lines = o.optJSONArray("goods");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			count += lines.optJSONObject(i).optInt("goodsCount");
		}
		put(v, "count", count);
		JSONObject address = find("contactAddresses", "contactId", o.optString("contactId"));
		put(v, "phone", address == null ? "" : address.optString("phone"));
		return v;
	}

	private List<String> orderImages(JSONObject o) {
		List<String> images = new ArrayList<String>();
		JSONArray lines = o.optJSONArray("goods");
		for (int i = 0; lines != null && i < lines.length(); i++) {
			JSONObject product = find("products", "productId", lines.optJSONObject(i).optString("goodsID"));
			if (product != null) {
				images.add(product.optString("img"));
			}
		}
		return images;
	}

	/** The keys of the app's HotProductListParser. */
	private Reply orderProducts(Map<String, String> p) {
		return withUser(p, u -> {
			JSONObject o = userOrder(u, p.get("orderId"));
			if (o == null) {
				return Reply.refuse(105, "订单不存在");
			}
			JSONArray out = new JSONArray();
			JSONArray lines = o.optJSONArray("goods");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				JSONObject product = find("products", "productId", lines.optJSONObject(i).optString("goodsID"));
				if (product != null) {
					JSONObject v = obj("productId", product.optString("productId"));
					put(v, "productName", product.optString("productName"));
					put(v, "buyedCount", product.optInt("buyedCount"));
					put(v, "img", product.optString("img"));
					out.put(v);
				}
			}
			return Reply.ok(out);
		});
	}

	private JSONObject userOrder(JSONObject user, String orderId) {
		for (JSONObject o : orders) {
			if (o.optString("orderID").equals(orderId) && o.optString("uid").equals(uid(user))) {
				return o;
			}
		}
		return null;
	}

	/** isOnlyDefault 1: only the default address. */
	private Reply contactAddresses(Map<String, String> p) {
		return withUser(p, u -> {
			boolean onlyDefault = "1".equals(p.get("isOnlyDefault"));
			JSONArray out = new JSONArray();
			for (JSONObject a : filter(objects("contactAddresses"), a -> a.optString("uid").equals(uid(u))
					&& (!onlyDefault || a.optInt("isDefault") == 1))) {
				JSONObject v = copy(a);
				v.remove("uid");
				out.put(v);
			}
			return Reply.ok(out);
		});
	}

	/** The delivery choices for the goods ("goodsId:count,..."); delivery is free from a type's freeAbove. */
	private Reply consumeTypes(Map<String, String> p) {
		return withUser(p, u -> {
			double total = 0;
			Map<String, Integer> goods = parseCounts(p.get("goods"));
			if (goods != null) {
				for (Map.Entry<String, Integer> e : goods.entrySet()) {
					JSONObject product = find("products", "productId", e.getKey());
					if (product != null) {
						total += product.optDouble("price") * e.getValue();
					}
				}
			}
			JSONArray out = new JSONArray();
			for (JSONObject t : objects("consumeTypes")) {
				JSONObject v = copy(t);
				double freeAbove = t.optDouble("freeAbove", 0);
				if (freeAbove > 0 && total >= freeAbove) {
					put(v, "deliveryPrice", "0.00");
				}
				out.put(v);
			}
			return Reply.ok(out);
		});
	}

	private JSONObject defaultAddress(String uid) {
		for (JSONObject a : objects("contactAddresses")) {
			if (a.optString("uid").equals(uid) && a.optInt("isDefault") == 1) {
				return a;
			}
		}
		return null;
	}

	// ---- helpers ----

	private interface UserReply {
		Reply reply(JSONObject user);
	}

	/** Runs r with the user of the "uid" parameter, or refuses with 102. */
	private Reply withUser(Map<String, String> p, UserReply r) {
		JSONObject user = user(p.get("uid"));
		return user == null ? Reply.refuse(102, "用户不存在，请重新登录") : r.reply(user);
	}

	private JSONObject user(String uid) {
		return uid == null || uid.isEmpty() ? null : find("users", "uid", uid);
	}

	private static String uid(JSONObject user) {
		return user.optString("uid");
	}

	private JSONObject shop() {
		return data.optJSONObject("shop");
	}

	private static Reply encrypted(Reply r) {
		r.encrypted = true;
		return r;
	}

	/** The objects of a data array (the live objects: changes stay for the server's lifetime). */
	private List<JSONObject> objects(String key) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray array = data.optJSONArray(key);
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = array.optJSONObject(i);
			if (o != null) {
				list.add(o);
			}
		}
		return list;
	}

	private JSONObject find(String key, String field, String value) {
		if (value == null) {
			return null;
		}
		for (JSONObject o : objects(key)) {
			if (o.optString(field).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> filter(List<JSONObject> list, Predicate<JSONObject> keep) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : list) {
			if (keep.test(o)) {
				out.add(o);
			}
		}
		return out;
	}

	private static Reply paged(List<JSONObject> list, Map<String, String> p) {
		return Reply.ok(new JSONArray(slice(list, pageOf(p))));
	}

	private static List<JSONObject> slice(List<JSONObject> list, int page) {
		int from = (page - 1) * PAGE_SIZE;
		if (from >= list.size()) {
			return new ArrayList<JSONObject>();
		}
		return new ArrayList<JSONObject>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
	}

	private static int totalPage(int size) {
		return (size + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** The "page" parameter, from 1. */
	private static int pageOf(Map<String, String> p) {
		return Math.max(1, parseInt(p.get("page"), 1));
	}

	/** "id:count,id:count" -> ids and counts (a repeated id adds up); null when malformed or a count is below 1. */
	private static Map<String, Integer> parseCounts(String text) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		if (text == null || text.trim().isEmpty()) {
			return counts;
		}
		for (String part : text.split(",")) {
			String[] idCount = part.trim().split(":");
			if (idCount.length != 2 || idCount[0].isEmpty()) {
				return null;
			}
			int count = parseInt(idCount[1], -1);
			if (count < 1) {
				return null;
			}
			counts.merge(idCount[0], count, Integer::sum);
		}
		return counts;
	}

	/** Empty or "0" means no filter. */
	private static boolean isAny(String id) {
		return id == null || id.isEmpty() || "0".equals(id);
	}

	private static boolean contains(JSONArray array, String value) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (array.optString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static int parseInt(String s, int fallback) {
		try {
			return s == null ? fallback : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static double parseDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	private static String now() {
		return LocalDateTime.now().format(TIME);
	}

	private static byte[] digest(String algorithm, String text) {
		try {
			return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return o == null ? new JSONObject() : new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject obj(String key, Object value) {
		JSONObject o = new JSONObject();
		put(o, key, value);
		return o;
	}

	private static void put(JSONObject o, String key, Object value) {
		try {
			o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}
