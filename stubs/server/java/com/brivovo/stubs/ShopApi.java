package com.brivovo.stubs;

// Part of the shop server stand-in: the reply of every API name the app calls, built from the shop
// data file and the orders, gift orders and sessions created while it runs.

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The API; the app's parsers fix the reply shapes. Lists are paged by "page" (from 1, 10 a page).
 * Refusals: 101 wrong account or password, 102 unknown user (names in USER need the "uid" of a
 * user), 105 not found, 106 bad parameter, 107 not possible now (stock, integral, order state, dates).
 */
final class ShopApi {

	static final int PAGE_SIZE = 10;
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static final String USER = " creditsDetail Ecom_userInfo giftExchange giftOrderAction giftOrderDetail Ecom_submitOrder"
			+ " Ecom_orderPaymentInfo Ecom_myOrderList Ecom_getOrderInfo Ecom_getOrderProductInfo Ecom_getConsumeType"
			+ " Ecom_getContactAddress Ecom_feedbackList shopGiftExchangeRecords myCard ";
	private static final String ENCRYPTED = " Ecom_myOrderList Ecom_getContactAddress shopGiftExchangeRecords ";

	/**
	 * Names whose parsers read only code and message, answered by {@link #list}: "name array [parameter
	 * field]" picks the array's records whose field (or id array) holds one of the parameter's values
	 * (split by commas; empty or "0" = all); names in USER get only the user's own records.
	 */
	private static final String[] LISTS = { "Ecom_activity promotions productId productIds", "Ecom_bestGoodsIndexSimple products",
			"BranchInfo branches", "Ecom_getConsumeType consumeTypes", "Ecom_getContactAddress contactAddresses isOnlyDefault isDefault",
			"Ecom_feedbackList feedback", "shopGiftExchangeRecords giftOrders", "goodsSync products dish productId",
			"goodsTypeByshop_GetImp classes", "Ecom_groupbuyList groupbuys productId productId", "UserCard coupons",
			"myCard memberCards", "Ecom_getProductConsult consults productID productId", "Ecom_getProductEvaluate evaluates productId productId",
			"ShopIndexAd indexAds", "ShopNews news" };

	/** One reply: code 100 with data, or a refusal code with its message. */
	static final class Reply {
		final JSONObject json;
		boolean encrypted;

		Reply(int code, String message, Object data) {
			json = o("code", code, "message", message, "data", data);
		}
	}

	private final JSONObject data;
	private final String baseUrl;
	private final JSONObject version;
	/** uid -> time of the last login */
	private final Map<String, String> sessions = new HashMap<String, String>();
	/** name -> reply for the parameters and the user of "uid" (or null) */
	private final Map<String, BiFunction<Map<String, String>, JSONObject, Reply>> names = new HashMap<>();
	private int payType = 1;
	private int seq;

	ShopApi(JSONObject data, String baseUrl) {
		this.data = data;
		this.baseUrl = baseUrl;
		version = copy(data.optJSONObject("version"));
		put(version, "downloadUrl", version.optString("downloadUrl").replace("{base}", baseUrl));
		// What the data file leaves out: pictures and texts follow from ids and names.
		for (JSONObject p : objects("products")) {
			put(p, "img", "product/" + p.optString("productId") + ".png");
			put(p, "content", p.optString("productName") + "，品质保证，欢迎选购。");
		}
		for (JSONObject g : objects("gifts")) {
			String img = "gift/" + g.optString("giftId"), name = g.optString("giftName");
			boolean union = g.optInt("giftType") == 1;
			put(put(g, "giftImg", img + ".png"), "images", g.has("images") ? g.opt("images") : new JSONArray(Arrays.asList(img + ".png", img + "_2.png")));
			put(put(put(g, "state", g.optInt("state", 1)), "giftType", g.optInt("giftType")), "brand", g.optString("brand", "联盟商家"));
			put(g, "deliveryType", union ? "到店自取" : "快递配送");
			put(g, "content", union ? "<p><b>" + name + "</b></p><p>凭兑换码到店使用，有效期30天。</p>" : name + "，积分兑换，数量有限。");
		}
		for (String list : LISTS) {
			String[] l = (list + " - -").split(" ");
			names.put(l[0], (p, u) -> list(l, p, u));
		}
		names.put("newCheckUpdate", (p, u) -> ok(copy(version)));
		names.put("get400", (p, u) -> ok(o("phone", shop().optString("phone"))));
		names.put("token", (p, u) -> ok(o("deviceId", p.getOrDefault("token", "").matches("|null")
				? "d" + (++seq) + "_" + System.currentTimeMillis() : p.get("token"))));
		names.put("creditsWooInfo", (p, u) -> ok(data.optJSONObject("credits")));
		names.put("creditsDetail", (p, u) -> ok(put(copy(data.optJSONObject("credits")), "integral", u.optInt("integral"))));
		names.put("StartPic", (p, u) -> ok(data.optJSONArray("welcomePictures")));
		names.put("Ecom_login", (p, u) -> p.getOrDefault("account", "").isEmpty() || p.getOrDefault("password", "").isEmpty()
				? no(101, "请输入用户名和密码") : login(find("users", "account", p.get("account"), "password", p.get("password"))));
		names.put("Ecom_userInfo", (p, u) -> ok(userView(u)));
		names.put("Ecom_productList", (p, u) -> productList(p));
		names.put("Ecom_goodsAttributeCatalog", (p, u) -> attributeCatalog(p.getOrDefault("flag", "")));
		names.put("Ecom_activityDetail", (p, u) -> activityDetail(find("promotions", "promotionsID", p.get("promotionsID"))));
		names.put("getImpGiftsTypeListByShop", (p, u) -> giftTypes());
		names.put("giftDetailByID_GetImp", (p, u) -> giftDetail(find("gifts", "giftId", p.get("giftID"))));
		names.put("getUnionGiftList", (p, u) -> unionGiftList(p));
		names.put("getGiftSearchResult", (p, u) -> giftSearch(p));
		names.put("Ecom_getProductUnion", (p, u) -> giftPage(gifts(g -> g.optInt("giftType") == 1 && g.optInt("state") == 1), p));
		names.put("getUnionShopList", (p, u) -> ok(data.optJSONArray("unionShops")));
		names.put("giftExchange", this::giftExchange);
		names.put("giftOrderAction", this::giftOrderAction);
		names.put("giftOrderDetail", (p, u) -> giftOrderView(own(u, "giftOrders", "orderNumber", p.get("orderNumber"))));
		names.put("Ecom_groupbuyDetail", (p, u) -> groupbuyDetail(find("groupbuys", "tuanId", p.get("groupbuyId"))));
		names.put("Ecom_submitOrder", this::submitOrder);
		names.put("Ecom_orderPaymentInfo", (p, u) -> paymentInfo(own(u, "orders", "orderID", p.get("orderID"))));
		names.put("Ecom_myOrderList", this::myOrders);
		names.put("Ecom_getOrderInfo", (p, u) -> orderInfo(own(u, "orders", "orderID", p.get("orderFormID"))));
		names.put("Ecom_getOrderProductInfo", (p, u) -> orderProducts(own(u, "orders", "orderID", p.get("orderId"))));
	}

	synchronized void setVersion(String v, boolean forceUpdate) {
		put(put(version, "version", v), "forceUpdate", forceUpdate);
	}

	synchronized void setServiceOpen(boolean open) {
		put(version, "serviceOpen", open);
	}

	synchronized void setPayType(int type) {
		payType = type;
	}

	synchronized boolean markOrderPaid(String orderId) {
		JSONObject o = find("orders", "orderID", orderId, "status", "0");
		return o != null && put(o, "status", 1) != null;
	}

	/** The reply for an API name, or null for a name this server does not know. */
	synchronized Reply handle(String name, Map<String, String> p) {
		BiFunction<Map<String, String>, JSONObject, Reply> f = names.get(name);
		JSONObject user = find("users", "uid", p.get("uid"));
		Reply r = f == null ? null
				: user == null && USER.contains(" " + name + " ") ? no(102, "用户不存在，请重新登录") : f.apply(p, user);
		if (r != null) {
			r.encrypted = ENCRYPTED.contains(" " + name + " ");
		}
		return r;
	}

	/** The matching slice of a data array (see {@link #LISTS}). */
	private Reply list(String[] l, Map<String, String> p, JSONObject user) {
		String want = p.get(l[2]), uid = USER.contains(" " + l[0] + " ") ? user.optString("uid") : null;
		List<String> values = isAny(want) ? null : Arrays.asList(want.split(","));
		return page(filter(objects(l[1]), o -> (uid == null || !o.has("uid") || o.optString("uid").equals(uid))
				&& (values == null || values.contains(o.optString(l[3])) || matchesAny(o.optJSONArray(l[3]), values))), p);
	}

	// ---- users and products ----

	private Reply login(JSONObject u) {
		if (u == null) {
			return no(101, "用户名或密码错误");
		}
		sessions.put(u.optString("uid"), LocalDateTime.now().format(TIME));
		return new Reply(100, "登录成功", userView(u));
	}

	private JSONObject userView(JSONObject u) {
		return merge(pick(u, "uid", "account", "email", "integral", "cardBound", "nickname", "phone"),
				o("needsRelogin", false, "loginTime", sessions.getOrDefault(u.optString("uid"), "")));
	}

	/** type 0/7 all, 1 hot, 2 popular, 3 by class1_id/class2_id, 6 by att1_id (a group) or att2_id; keyword in the name. */
	private Reply productList(Map<String, String> p) {
		String type = p.getOrDefault("type", ""), keyword = p.getOrDefault("keyword", "").trim(), sort = p.getOrDefault("sortType", "");
		String c1 = p.get("class1_id"), c2 = p.get("class2_id"), a1 = p.get("att1_id"), a2 = p.get("att2_id");
		List<String> ids = new ArrayList<String>(Arrays.asList(isAny(a2) ? a1 : a2));
		JSONObject group = find("attributes", "id", isAny(a2) ? a1 : null);
		for (JSONObject c : objects(group == null ? null : group.optJSONArray("children"))) {
			ids.add(c.optString("id"));
		}
		Predicate<JSONObject> match = type.matches("[07]") ? o -> true
				: type.matches("[12]") ? o -> o.optInt(type.equals("1") ? "isHotsell" : "isPopularity") == 1
						: type.equals("3") ? o -> (isAny(c1) || o.optString("class1Id").equals(c1))
								&& (isAny(c2) || o.optString("class2Id").equals(c2))
								: type.equals("6") ? o -> matchesAny(o.optJSONArray("attributeIds"), ids) : null;
		if (match == null) {
			return no(106, "参数错误：type");
		}
		List<JSONObject> found = filter(objects("products"), match.and(o -> o.optString("productName").contains(keyword)));
		// sortType 1 price up, 2 sales, 3 newest, 4 price down; otherwise by id
		Comparator<JSONObject> by = sort.matches("[14]") ? Comparator.comparingDouble(o -> o.optDouble("price"))
				: sort.equals("2") ? Comparator.comparingInt(o -> -o.optInt("buyedCount"))
						: Comparator.comparing(o -> o.optString(sort.equals("3") ? "updateTime" : "productId"));
		found.sort(sort.matches("[34]") ? by.reversed() : by);
		return page(map(found, o -> pick(o, "productId", "productName", "price", "originPrice", "img", "buyedCount")), p);
	}

	/** flag 0: the class tree (type 2) and the first attribute group (type 1); flag 1: all attribute groups. */
	private Reply attributeCatalog(String flag) {
		List<JSONObject> attributes = objects("attributes");
		List<JSONObject> out = flag.equals("1") ? map(attributes, g -> group(g, 1)) : map(objects("classes"), g -> group(g, 2));
		if (flag.equals("0") && !attributes.isEmpty()) {
			out.add(group(attributes.get(0), 1));
		}
		return flag.matches("[01]") ? ok(new JSONArray(out)) : no(106, "参数错误：flag");
	}

	private static JSONObject group(JSONObject g, int type) {
		return put(put(pick(g, "id", "name"), "type", type), "children",
				new JSONArray(map(objects(g.optJSONArray("children")), c -> put(pick(c, "id", "name"), "type", type))));
	}

	/** The keys of the app's PromotionParser. */
	private Reply activityDetail(JSONObject promo) {
		if (promo == null) {
			return no(105, "活动不存在");
		}
		JSONObject v = copy(promo);
		v.remove("productIds");
		return ok(put(v, "dishOfPromotions", new JSONArray(map(filter(objects("products"),
				o -> matchesAny(promo.optJSONArray("productIds"), Arrays.asList(o.optString("productId")))),
				o -> o("productID", o.optString("productId"), "productTitle", o.optString("productName"), "discountPrice",
						o.optDouble("price"), "originPrice", o.optDouble("originPrice"), "isPopularity", o.optInt("isPopularity"),
						"isHotsell", o.optInt("isHotsell"), "isfreeFreight", o.optDouble("price") >= 99 ? 1 : 0, "img",
						o.optString("img"), "dishContent", o.optString("content"), "update_time", o.optString("updateTime"),
						"showPrice", "1")))));
	}

	// ---- gifts ----

	/** Gift categories and the first (at most 6) union gifts that can be exchanged. */
	private Reply giftTypes() {
		List<JSONObject> union = gifts(g -> g.optInt("giftType") == 1 && g.optInt("state") == 1);
		return ok(o("giftTypes", new JSONArray(map(objects("giftCategories"), c -> o("typeId", c.optString("id"), "typeName",
				c.optString("name"), "type", c.optInt("type"), "subTypes", new JSONArray(map(objects(c.optJSONArray("subCategories")),
						s -> o("typeId", s.optString("id"), "typeName", s.optString("name"))))))),
				"unionGifts", new JSONArray(map(union.subList(0, Math.min(6, union.size())), g -> pick(g, "giftId", "giftName", "giftImg")))));
	}

	/** By giftID; the giftType parameter only says how the app shows it. */
	private Reply giftDetail(JSONObject g) {
		JSONObject shop = g == null ? null : find("unionShops", "id", g.optString("unionShopId"));
		return g == null ? no(105, "礼品不存在") : ok(put(pick(g, "giftId", "giftName", "giftIntegral", "giftImg", "giftType", "stock",
				"state", "price", "brand", "deliveryType", "content", "images"), "shopName", (shop != null ? shop : shop()).optString("name")));
	}

	/** Gifts of a category (firstMenuID/secondMenuID, empty or "0" = any) and giftType (0 ordinary, 1 or 2 union), a page. */
	private Reply unionGiftList(Map<String, String> p) {
		String first = p.get("firstMenuID"), second = p.get("secondMenuID"), type = p.getOrDefault("giftType", "");
		return page(map(gifts(g -> (isAny(first) || g.optString("firstMenuId").equals(first))
				&& (isAny(second) || g.optString("secondMenuId").equals(second))
				&& (type.equals("0") ? g.optInt("giftType") == 0 : !type.matches("[12]") || g.optInt("giftType") == 1)),
				g -> pick(g, "giftId", "giftName", "giftIntegral", "giftImg", "giftType", "stock", "state")), p);
	}

	/** keyString: words of the name; score: the most integral (empty or 0 = any); flag 1 lists all gifts. */
	private Reply giftSearch(Map<String, String> p) {
		String keyword = p.getOrDefault("keyString", "").trim();
		int score = parseInt(p.get("score"), 0);
		return giftPage(gifts(g -> g.optInt("state") == 1 && ("1".equals(p.get("flag")) || g.optString("giftName").contains(keyword))
				&& (score <= 0 || g.optInt("giftIntegral") <= score)), p);
	}

	private static Reply giftPage(List<JSONObject> found, Map<String, String> p) {
		return ok(o("totalPage", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE, "page", pageOf(p), "gifts",
				new JSONArray(map(slice(found, p), g -> pick(g, "giftId", "giftName", "giftIntegral", "giftImg", "giftType")))));
	}

	/** gifts "giftId:count,...", option 1 pick up at the shop or 2 delivery; spends the user's integral. */
	private Reply giftExchange(Map<String, String> p, JSONObject user) {
		Map<String, Integer> wanted = parseCounts(p.get("gifts"));
		String option = p.getOrDefault("option", "");
		if (wanted == null || wanted.isEmpty() || !option.matches("[12]")) {
			return no(106, wanted == null || wanted.isEmpty() ? "请选择要兑换的礼品" : "请选择领取方式");
		}
		JSONArray items = new JSONArray();
		for (Map.Entry<String, Integer> e : wanted.entrySet()) {
			JSONObject g = find("gifts", "giftId", e.getKey());
			String refusal = g == null ? null : g.optInt("state") != 1 ? "已下架" : g.optInt("stock") < e.getValue() ? "库存不足" : null;
			if (g == null || refusal != null) {
				return g == null ? no(105, "礼品不存在") : no(107, g.optString("giftName") + refusal);
			}
			items.put(o("giftId", g.optInt("giftId"), "count", e.getValue()));
		}
		int total = giftStock(items, 0);
		if (total > user.optInt("integral")) {
			return no(107, "积分不足，需要" + total + "积分");
		}
		put(user, "integral", user.optInt("integral") - giftStock(items, -1));
		LocalDateTime now = LocalDateTime.now();
		String number = String.format(Locale.US, "G%tY%<tm%<td%04d", now, ++seq);
		data.optJSONArray("giftOrders").put(o("orderNumber", number, "uid", user.optString("uid"), "orderTime", now.format(TIME),
				"state", 0, "option", Integer.parseInt(option), "items", items));
		return new Reply(100, "兑换成功", o("orderNumber", number, "totalIntegral", total, "integral", user.optInt("integral")));
	}

	/** actionType 1 cancels a gift order waiting to be received, 2 returns a received one; both give the integral back. */
	private Reply giftOrderAction(Map<String, String> p, JSONObject user) {
		JSONObject order = own(user, "giftOrders", "orderNumber", p.get("orderNumber"));
		String action = p.getOrDefault("actionType", "");
		boolean cancel = action.equals("1");
		if (order == null || !action.matches("[12]")) {
			return order == null ? no(105, "订单不存在") : no(106, "参数错误：actionType");
		}
		if (order.optInt("state") != (cancel ? 0 : 2)) {
			return no(107, cancel ? "该订单不能取消" : "该订单不能退货");
		}
		put(order, "state", cancel ? 3 : 4);
		put(user, "integral", user.optInt("integral") + giftStock(order.optJSONArray("items"), 1));
		return new Reply(100, cancel ? "取消订单成功" : "退货成功", giftOrderView(order).json.opt("data"));
	}

	/** Adds sign x the items' counts to the gifts' stock; answers the items' integral. */
	private int giftStock(JSONArray items, int sign) {
		int total = 0;
		for (JSONObject item : objects(items)) {
			JSONObject g = find("gifts", "giftId", item.optString("giftId"));
			put(g, "stock", g.optInt("stock") + sign * item.optInt("count"));
			total += g.optInt("giftIntegral") * item.optInt("count");
		}
		return total;
	}

	/** The gift order as the app's model.GiftOrder reads it. */
	private Reply giftOrderView(JSONObject order) {
		if (order == null) {
			return no(105, "订单不存在");
		}
		int state = order.optInt("state");
		boolean express = order.optInt("option") == 2;
		JSONObject v = put(pick(order, "orderNumber", "orderTime", "state", "option"), "stateText", state == 0
				? (express ? "待发货" : "待领取") : state == 2 ? (express ? "已收货" : "已领取") : state == 3 ? "已取消" : state == 4 ? "已退货" : "处理中");
		JSONArray items = new JSONArray();
		for (JSONObject item : objects(order.optJSONArray("items"))) {
			JSONObject g = find("gifts", "giftId", item.optString("giftId"));
			items.put(put(pick(g, "giftId", "giftName", "giftIntegral", "giftImg", "giftType"), "count", item.optInt("count")));
			if (items.length() == 1) {
				put(put(v, "giftType", g.optInt("giftType")), "image", g.optString("giftImg"));
			}
		}
		return ok(merge(v, o("actionType", state == 0 ? 1 : state == 2 ? 2 : 0, "totalIntegral", giftStock(order.optJSONArray("items"), 0),
				"items", items)));
	}

	// ---- group-buy, orders and payment ----

	private Reply groupbuyDetail(JSONObject t) {
		return t == null ? no(105, "团购不存在") : ok(put(pick(t, "tuanId", "title", "price", "marketPrice", "freeDelivery",
				"startTime", "endTime", "stock", "images", "skus"), "content", t.optString("contentHtml")));
	}

	/**
	 * tuanId (empty for a product order), goods "goodsId:count,...", totalPrice (checked against the
	 * server's price). A group-buy order must hold whole copies of the deal's SKUs.
	 */
	private Reply submitOrder(Map<String, String> p, JSONObject user) {
		Map<String, Integer> goods = parseCounts(p.get("goods"));
		String tuanId = p.getOrDefault("tuanId", ""), claimed = p.getOrDefault("totalPrice", "");
		JSONObject deal = find("groupbuys", "tuanId", tuanId);
		long now = System.currentTimeMillis() / 1000;
		if (goods == null || goods.isEmpty()) {
			return no(106, "购物车为空");
		}
		if (deal == null && !tuanId.isEmpty()) {
			return no(105, "团购不存在");
		}
		if (deal != null && (now < deal.optLong("startTime") || now > deal.optLong("endTime"))) {
			return no(107, now < deal.optLong("startTime") ? "团购尚未开始" : "团购已结束");
		}
		// the lines: the deal's SKUs, or the products at their prices
		List<JSONObject> skus = deal != null ? objects(deal.optJSONArray("skus")) : new ArrayList<JSONObject>();
		for (String id : deal != null ? new ArrayList<String>() : goods.keySet()) {
			JSONObject product = find("products", "productId", id);
			if (product == null || product.optInt("stock") < goods.get(id)) {
				return product == null ? no(105, "商品不存在") : no(107, product.optString("productName") + "库存不足");
			}
			skus.add(o("goodsId", id, "goodsName", product.optString("productName"), "price", product.optDouble("price")));
		}
		double price = 0;
		int copies = 0;
		JSONArray lines = new JSONArray();
		for (JSONObject sku : skus) {
			Integer count = goods.get(sku.optString("goodsId"));
			int per = Math.max(1, sku.optInt("count", 1));
			if (deal != null && (count == null || count % per != 0 || copies != 0 && count / per != copies)) {
				return no(106, "团购商品数量不符");
			}
			copies = count / per;
			price += sku.optDouble("price") * count;
			lines.put(o("goodsID", sku.optString("goodsId"), "goodsName", sku.optString("goodsName"), "goodsCount", count,
					"goodsPrice", money(sku.optDouble("price"))));
		}
		if (deal != null && (copies <= 0 || goods.size() != lines.length())) {
			return no(106, "团购商品数量不符");
		}
		if (deal != null && copies > deal.optInt("stock")) {
			return no(107, "库存不足，仅剩" + deal.optInt("stock") + "份");
		}
		price = deal != null ? deal.optDouble("price") * copies : price;
		if (!claimed.isEmpty() && !claimed.matches("\\d+(\\.\\d+)?")) {
			return no(106, "参数错误：totalPrice");
		}
		if (!claimed.isEmpty() && Math.abs(Double.parseDouble(claimed) - price) > 0.011) {
			return no(107, "订单金额有误，应付" + money(price) + "元");
		}
		if (deal != null) {
			put(deal, "stock", deal.optInt("stock") - copies);
		}
		for (JSONObject line : deal == null ? objects(lines) : new ArrayList<JSONObject>()) {
			JSONObject product = find("products", "productId", line.optString("goodsID"));
			put(product, "stock", product.optInt("stock") - line.optInt("goodsCount"));
		}
		LocalDateTime time = LocalDateTime.now();
		String orderId = String.format(Locale.US, "E%tY%<tm%<td%04d", time, 5000 + (++seq));
		JSONObject address = find("contactAddresses", "uid", user.optString("uid"), "isDefault", "1");
		JSONObject order = o("orderID", orderId, "uid", user.optString("uid"), "status", 0, "price", money(price), "date",
				time.toLocalDate().toString(), "time", time.format(TIME), "isTuan", deal != null, "payment", payType,
				"orderType", deal != null ? 1 : 0, "remark", p.get("remark"), "consumeType", "1", "consumeTypeDesc", "快递配送",
				"contactId", address == null ? "" : address.optString("contactId"), "goods", lines);
		data.optJSONArray("orders").put(order);
		return new Reply(100, "下单成功", put(pick(order, "orderID", "orderType", "price", "payment", "time", "status"), "orderId", orderId));
	}

	/** How to pay an unpaid order of the user: payment 1 Alipay order string, 2 web page URL, 5 WeChat request. */
	private Reply paymentInfo(JSONObject order) {
		if (order == null || order.optInt("status") != 0 || !(payType == 1 || payType == 2 || payType == 5)) {
			return order == null ? no(105, "订单不存在") : order.optInt("status") != 0 ? no(107, "订单已支付") : no(107, "暂不支持该支付方式");
		}
		String id = order.optString("orderID"), appId = shop().optString("wechatAppId"), partnerId = "1900000109", pkg = "Sign=WXPay";
		String prepayId = "wx" + digest("SHA-1", id).substring(0, 28), nonce = digest("SHA-1", id + System.nanoTime()).substring(0, 32);
		String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		String alipay = "partner=\"" + shop().optString("alipayPartner") + "\"&out_trade_no=\"" + id + "\"&subject=\""
				+ shop().optString("name") + "订单\"&total_fee=\"" + order.optString("price") + "\"&notify_url=\"" + baseUrl
				+ "pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		put(order, "payment", payType);
		// The Alipay order string is signed here with a hex SHA-256 digest of that string, not
		// with the RSA signature that sign_type "RSA" stands for in Alipay order strings.
		return ok(payType == 1 ? o("payment", 1, "request_data", alipay + "&sign=\"" + digest("SHA-256", alipay) + "\"&sign_type=\"RSA\"")
				: payType == 2 ? o("payment", 2, "request_data", baseUrl + "pay/web?orderID=" + id)
						: o("payment", 5, "appId", appId, "partnerId", partnerId, "prepayId", prepayId, "nonceStr", nonce, "timeStamp",
								timeStamp, "packageValue", pkg, "error_code", 0, "sha1", digest("SHA-1", "appid=" + appId + "&noncestr="
										+ nonce + "&package=" + pkg + "&partnerid=" + partnerId + "&prepayid=" + prepayId
										+ "&timestamp=" + timeStamp)));
	}

	/** status: empty or -1 = all; newest first; keys of the app's OrderListParser. */
	private Reply myOrders(Map<String, String> p, JSONObject user) {
		String status = p.get("status");
		List<JSONObject> found = filter(objects("orders"), o -> o.optString("uid").equals(user.optString("uid"))
				&& (isAny(status) || "-1".equals(status) || o.optString("status").equals(status)));
		found.sort(Comparator.comparing((JSONObject o) -> o.optString("time")).reversed());
		return page(map(found, o -> put(orderBase(o), "images", new JSONArray(map(products(o), g -> o("url", g.optString("img")))))), p);
	}

	/** The keys of the app's OrderDetailParser. */
	private Reply orderInfo(JSONObject o) {
		if (o == null) {
			return no(105, "订单不存在");
		}
		double total = 0;
		JSONArray goods = new JSONArray();
		for (JSONObject line : objects(o.optJSONArray("goods"))) {
			JSONObject product = merge(new JSONObject(), find("products", "productId", line.optString("goodsID")));
			double unit = line.has("goodsPrice") ? Double.parseDouble(line.optString("goodsPrice")) : product.optDouble("price");
			goods.put(o("goodsID", line.optString("goodsID"), "goodsName", line.optString("goodsName", product.optString("productName")),
					"goodsPrice", money(unit), "goodsIntro", product.optString("content"), "goodsCount", "" + line.optInt("goodsCount"),
					"goodsImages", new JSONArray().put(o("url", product.optString("img"))), "type_desc", "", "type_json", ""));
			total += unit * line.optInt("goodsCount");
		}
		JSONObject a = find("contactAddresses", "contactId", o.optString("contactId"));
		return ok(merge(orderBase(o), o("allowRefund", o.optInt("allowRefund"), "consumeTypeDesc", o.optString("consumeTypeDesc"),
				"deliveryPrice", o.optString("deliveryPrice", "0.00"), "goods", goods, "goodTotPrice", money(total), "images",
				new JSONArray(map(products(o), g -> g.optString("img"))), "contactName", a == null ? null : a.optString("contactName"),
				"sendAddress", a == null ? null : a.optString("address"))));
	}

	private JSONObject orderBase(JSONObject o) {
		int count = 0;
		for (JSONObject line : objects(o.optJSONArray("goods"))) {
			count += line.optInt("goodsCount");
		}
		JSONObject a = find("contactAddresses", "contactId", o.optString("contactId"));
		JSONObject v = o("status", o.optString("status"), "payment", o.optString("payment"), "orderType", o.optInt("orderType"),
				"count", count, "phone", a == null ? "" : a.optString("phone"), "isTuan", o.optBoolean("isTuan"));
		for (String key : "orderID price date time remark consumeType deliveryNo expressCompanyNameForSearch ownDeliveryAddr".split(" ")) {
			put(v, key, o.optString(key));
		}
		return v;
	}

	/** The products of an order's lines. */
	private List<JSONObject> products(JSONObject o) {
		return filter(map(objects(o.optJSONArray("goods")), l -> find("products", "productId", l.optString("goodsID"))), g -> g != null);
	}

	/** The keys of the app's HotProductListParser. */
	private Reply orderProducts(JSONObject o) {
		return o == null ? no(105, "订单不存在")
				: ok(new JSONArray(map(products(o), g -> pick(g, "productId", "productName", "buyedCount", "img"))));
	}

	// ---- helpers ----

	private static Reply ok(Object data) {
		return new Reply(100, "成功", data);
	}

	private static Reply no(int code, String message) {
		return new Reply(code, message, null);
	}

	/** The record of a data array with field = value that belongs to the user. */
	private JSONObject own(JSONObject user, String key, String field, String value) {
		return find(key, field, value, "uid", user.optString("uid"));
	}

	private JSONObject shop() {
		return data.optJSONObject("shop");
	}

	private List<JSONObject> gifts(Predicate<JSONObject> keep) {
		return filter(objects("gifts"), keep);
	}

	/** The live objects of a data array (changes stay for the server's lifetime). */
	private List<JSONObject> objects(String key) {
		return objects(data.optJSONArray(key));
	}

	private static List<JSONObject> objects(JSONArray array) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optJSONObject(i));
		}
		return list;
	}

	/** The first record of a data array with the field values (field, value, ...), or null. */
	private JSONObject find(String key, String... fv) {
		for (JSONObject o : objects(key)) {
			if (fv[1] != null && o.optString(fv[0]).equals(fv[1]) && (fv.length < 3 || o.optString(fv[2]).equals(fv[3]))) {
				return o;
			}
		}
		return null;
	}

	private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
		List<T> out = new ArrayList<T>(list);
		out.removeIf(keep.negate());
		return out;
	}

	private static <T> List<T> map(List<JSONObject> list, Function<JSONObject, T> f) {
		List<T> out = new ArrayList<T>();
		list.forEach(o -> out.add(f.apply(o)));
		return out;
	}

	/** The "page" parameter's page (from 1) of the list. */
	private static List<JSONObject> slice(List<JSONObject> list, Map<String, String> p) {
		int from = Math.min(list.size(), (pageOf(p) - 1) * PAGE_SIZE);
		return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	private static Reply page(List<JSONObject> list, Map<String, String> p) {
		return ok(new JSONArray(slice(list, p)));
	}

	private static int pageOf(Map<String, String> p) {
		return Math.max(1, parseInt(p.get("page"), 1));
	}

	/** "id:count,id:count" -> ids and counts (a repeated id adds up); null when malformed or a count is below 1. */
	private static Map<String, Integer> parseCounts(String text) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (String part : text == null || text.trim().isEmpty() ? new String[0] : text.split(",")) {
			String[] idCount = part.trim().split(":");
			if (idCount.length != 2 || idCount[0].isEmpty() || parseInt(idCount[1], -1) < 1) {
				return null;
			}
			counts.merge(idCount[0], parseInt(idCount[1], -1), Integer::sum);
		}
		return counts;
	}

	/** Empty or "0" means no filter. */
	private static boolean isAny(String id) {
		return id == null || id.matches("0?");
	}

	private static boolean matchesAny(JSONArray array, List<String> values) {
		for (int i = 0; array != null && i < array.length(); i++) {
			if (values.contains(array.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private static int parseInt(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}

	private static String money(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** The hex digest of the text. */
	private static String digest(String algorithm, String text) {
		try {
			return String.format("%040x", new java.math.BigInteger(1, MessageDigest.getInstance(algorithm)
					.digest(text.getBytes(StandardCharsets.UTF_8))));
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject copy(JSONObject o) {
		return merge(new JSONObject(), o);
	}

	/** A new object with those of the keys that o has. */
	private static JSONObject pick(JSONObject o, String... keys) {
		JSONObject v = new JSONObject();
		for (String key : keys) {
			put(v, key, o.opt(key));
		}
		return v;
	}

	private static JSONObject merge(JSONObject to, JSONObject from) {
		for (Iterator<String> it = from == null ? null : from.keys(); it != null && it.hasNext();) {
			String key = it.next();
			put(to, key, from.opt(key));
		}
		return to;
	}

	/** An object of key, value pairs (null values left out). */
	static JSONObject o(Object... kv) {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			put(o, (String) kv[i], kv[i + 1]);
		}
		return o;
	}

	/** Puts the value (null removes the key) and answers o. */
	private static JSONObject put(JSONObject o, String key, Object value) {
		try {
			return o.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(key, e);
		}
	}
}
