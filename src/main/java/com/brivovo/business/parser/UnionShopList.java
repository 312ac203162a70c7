/*
 * Turns the data array of shop objects into a list of UnionShop objects. Every text field defaults
 * to "".
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.UnionShop;

/**
 * 联盟商家列表（getUnionShopList）：
 * {"code":100,"message":"...","data":[{"name":"某某影城","address":"某路 1 号","phone":"010-12345678",
 *  "description":"联合礼品取货门店"}]}
 * getShops 不为 null。
 */
public class UnionShopList extends BaseResponse {

	private List<UnionShop> shops = new ArrayList<UnionShop>();

	public UnionShopList(String json) {
		super(json);
		JSONArray array = getDataArray();
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject shopObject = array.optJSONObject(i);
			// A non-object entry is skipped, so it does not become an empty shop.
			if (shopObject == null)
				continue;
			// Arguments are passed in the order name, address, phone, description.
			shops.add(new UnionShop(optText(shopObject, "name", ""), optText(shopObject, "address", ""),
					optText(shopObject, "phone", ""), optText(shopObject, "description", "")));
		}
	}

	public List<UnionShop> getShops() {
		return shops;
	}
}
