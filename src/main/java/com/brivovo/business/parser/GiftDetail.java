/*
 * Reads one gift from the data object into plain fields exposed by getters. Every field starts at
 * "", 0 or an empty list. When there is no data object, the getters return those starting values
 * rather than null.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 礼品详情（giftDetailByID_GetImp）：
 * {"code":100,"message":"...","data":{"giftId":1,"giftName":"保温杯","giftIntegral":300,"stock":20,
 *  "price":59.0,"brand":"某品牌","deliveryType":"到店自取","content":"文字或 HTML 介绍",
 *  "shopName":"取货门店","images":["gift/1.jpg","gift/2.jpg"]}}
 * images 是图片的相对路径（界面加上图片服务器地址）。
 * 缺少的字段取默认值（字符串 ""，数字 0），getImages 不为 null。
 */
public class GiftDetail extends BaseResponse {

	private int id;
	private String name = "";
	private int integral;
	private int stock;
	private double price;
	private String brand = "";
	private String deliveryType = "";
	private String content = "";
	private String shopName = "";
	/**
	 * Raw List of String paths, kept relative.
	 */
	private List images = new ArrayList();

	public GiftDetail(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data == null)
			return;
		// optInt gives 0 when giftId is missing.
		id = data.optInt("giftId", 0);
		name = optText(data, "giftName", "");
		integral = data.optInt("giftIntegral", 0);
		stock = data.optInt("stock", 0);
		price = data.optDouble("price", 0);
		brand = optText(data, "brand", "");
		deliveryType = optText(data, "deliveryType", "");
		content = optText(data, "content", "");
		shopName = optText(data, "shopName", "");
		// If images is missing or not an array, the list stays empty.
		JSONArray array = data.optJSONArray("images");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Empty entries are skipped, so ["gift/1.jpg",""] yields one path. Paths are
				// stored as given and are not passed through toImageUrl.
				String path = array.optString(i, "");
				if (path.length() > 0)
					images.add(path);
			}
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	/** 兑换所需积分 */
	public int getIntegral() {
		return integral;
	}

	public int getStock() {
		return stock;
	}

	/** 市场价 */
	public double getPrice() {
		return price;
	}

	public String getBrand() {
		return brand;
	}

	public String getDeliveryType() {
		return deliveryType;
	}

	/** 普通礼品为文字，其他类型为 HTML */
	public String getContent() {
		return content;
	}

	/** 联合礼品的取货门店 */
	public String getShopName() {
		return shopName;
	}

	/** 图片相对路径（String） */
	public List getImages() {
		// Returns the field itself, so a caller that changes the list changes this object's state.
		return images;
	}
}
