/*
 * Builds two lists from one data object: gift categories, each with its subcategories, and union
 * gifts. Each list is filled on its own. If one key is missing or is not an array, that list stays
 * empty and the other is still read. Entries that are not objects are skipped.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.activity.gift.GiftInfo;
import com.brivovo.business.model.GiftCategory;
import com.brivovo.business.model.GiftSubCategory;

/**
 * 礼品分类和首页联合礼品（getImpGiftsTypeListByShop）：
 * {"code":100,"message":"...","data":{
 *  "giftTypes":[{"typeId":"1","typeName":"生活用品","type":0,"subTypes":[{"typeId":"11","typeName":"杯具"}]}],
 *  "unionGifts":[{"giftId":5,"giftName":"电影票","giftImg":"union/5.jpg"}]}}
 * 礼品分类为 GiftCategory（子分类 GiftSubCategory），联合礼品为 GiftInfo（image 为图片路径）。
 * 两个列表都不为 null。
 */
public class GiftListParser extends BaseResponse {

	/**
	 * Raw lists: giftTypes holds GiftCategory and unionGifts holds GiftInfo.
	 */
	private List giftTypes = new ArrayList();
	private List unionGifts = new ArrayList();

	public GiftListParser(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data == null)
			return;
		JSONArray types = data.optJSONArray("giftTypes");
		if (types != null) {
			for (int i = 0; i < types.length(); i++) {
				JSONObject typeObject = types.optJSONObject(i);
				if (typeObject == null)
					continue;
				// Subcategories are collected before the category is built, because GiftCategory
				// takes the finished list. A category without subTypes gets an empty list, not
				// null.
				List subCategories = new ArrayList();
				JSONArray subTypes = typeObject.optJSONArray("subTypes");
				if (subTypes != null) {
					for (int j = 0; j < subTypes.length(); j++) {
						JSONObject subObject = subTypes.optJSONObject(j);
						// A non-object entry in subTypes is dropped without affecting the entries
						// next to it.
						if (subObject != null)
							subCategories.add(new GiftSubCategory(optText(subObject, "typeId", ""),
									optText(subObject, "typeName", "")));
					}
				}
				// Ids are read as text, so a numeric typeId 1 becomes "1"; a missing type gives 0.
				giftTypes.add(new GiftCategory(optText(typeObject, "typeId", ""),
						optText(typeObject, "typeName", ""), typeObject.optInt("type", 0), subCategories));
			}
		}
		JSONArray gifts = data.optJSONArray("unionGifts");
		if (gifts != null) {
			for (int i = 0; i < gifts.length(); i++) {
				JSONObject giftObject = gifts.optJSONObject(i);
				if (giftObject == null)
					continue;
				GiftInfo gift = new GiftInfo();
				gift.setId(giftObject.optInt("giftId", 0));
				gift.setName(optText(giftObject, "giftName", ""));
				// giftImg is stored exactly as sent, with no image base added.
				gift.setImage(optText(giftObject, "giftImg", ""));
				unionGifts.add(gift);
			}
		}
	}

	/** GiftCategory 列表 */
	public List getGiftTypes() {
		return giftTypes;
	}

	/** 联合礼品（activity.gift.GiftInfo）列表 */
	public List getUnionGifts() {
		return unionGifts;
	}
}
