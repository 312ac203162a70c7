/*
 * Builds a gift order in its constructor from one server JSON object. Each field is copied with a
 * default, and every object entry in items is turned into a GiftCartItem. There are no setters, so
 * only the list returned by getItems can change after construction.
 */
package com.brivovo.business.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼品兑换订单：订单号、时间、总积分、状态文字、礼品类型、图片、可执行的操作和订单中的礼品。
 * 由服务器返回的订单对象构造：
 * {"orderNumber":"G2024...","orderTime":"2024-05-01 10:00:00","totalIntegral":300,"stateText":"待领取",
 *  "giftType":0,"image":"gift/1.jpg","actionType":1,
 *  "items":[{"giftId":1,"giftName":"..","giftIntegral":100,"count":3,"giftImg":"gift/1.jpg","giftType":0}]}
 * 缺少的字段取默认值（字符串 ""，数字 0）。
 */
public class GiftOrder {

	private String orderNumber;
	private String orderTime;
	private int totalIntegral;
	private String stateText;
	private int giftType;
	private String image;
	private int actionType;
	/**
	 * Created empty here, so getItems never returns null even when no items are parsed.
	 */
	private List items = new ArrayList();

	public GiftOrder(JSONObject object) {
		orderNumber = object.optString("orderNumber", "");
		orderTime = object.optString("orderTime", "");
		// optInt also falls back to 0 when the value is present but cannot be read as a number.
		totalIntegral = object.optInt("totalIntegral", 0);
		stateText = object.optString("stateText", "");
		giftType = object.optInt("giftType", 0);
		image = object.optString("image", "");
		actionType = object.optInt("actionType", 0);
		// optJSONArray gives null when items is absent or is not an array, so that case skips the
		// loop and leaves the list empty.
		JSONArray array = object.optJSONArray("items");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.optJSONObject(i);
				// Entries that are not objects are skipped instead of failing the whole order.
				if (itemObject == null)
					continue;
				// 订单明细：integral 为该项的总积分，stock 为兑换数量（列表按 integral/stock 显示单价）
				GiftCartItem item = new GiftCartItem();
				// A missing count is treated as 1, not 0, so a line without a count still carries
				// its unit cost.
				int count = itemObject.optInt("count", 1);
				item.setId(itemObject.optInt("giftId", 0));
				item.setName(itemObject.optString("giftName", ""));
				// Stores the line total, not the unit cost: giftIntegral 100 with count 3 stores
				// 300, and dividing by the stock of 3 gives back 100.
				item.setIntegral(itemObject.optInt("giftIntegral", 0) * count);
				item.setCount(count);
				item.setStock(count);
				item.setImage(itemObject.optString("giftImg", ""));
				item.setType(itemObject.optInt("giftType", 0));
				items.add(item);
			}
		}
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	/** "yyyy-MM-dd HH:mm:ss"，列表取前 10 位 */
	public String getOrderTime() {
		return orderTime;
	}

	public int getTotalIntegral() {
		return totalIntegral;
	}

	public String getStateText() {
		return stateText;
	}

	/** 0 普通礼品, 其他 联合礼品 */
	public int getGiftType() {
		return giftType;
	}

	public String getImage() {
		return image;
	}

	/** 订单可执行的操作（取消/退货等，由服务器给出） */
	public int getActionType() {
		return actionType;
	}

	/** 订单中的礼品（GiftCartItem），never null */
	public List getItems() {
		return items;
	}
}
