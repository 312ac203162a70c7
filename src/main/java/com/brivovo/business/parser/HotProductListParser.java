/*
 * Turns a list response into ProductItem objects, one for each element of the "data" array, in
 * array order, after handing the same text to BaseResponse. The constructor stores the text,
 * creates the empty list and parses at once, so getItems is ready as soon as the object exists. A
 * JSONException is printed and ends parsing, keeping the items already added.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.ProductItem;

public class HotProductListParser  extends BaseResponse {

	private String json;
	private List items;
	
	public HotProductListParser(String json) {
		super(json);
		this.json = json;
		items = new ArrayList();
		parseItems();
	}
	
	private void parseItems() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					ProductItem item = new ProductItem();
					JSONObject subJsonObject = jsonArray.getJSONObject(i);
					// Each key is copied only when it is present and not JSON null, so a missing
					// field leaves the ProductItem's default value instead of throwing.
					if (!subJsonObject.isNull("productId"))
						item.setProductId(subJsonObject.getString("productId"));
					if (!subJsonObject.isNull("productName"))
						item.setProductName(subJsonObject.getString("productName"));
					if (!subJsonObject.isNull("buyedCount"))
						item.setBuyedCount(subJsonObject.getInt("buyedCount"));
					if (!subJsonObject.isNull("img"))
						item.setImg(subJsonObject.getString("img"));
					items.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List getItems() {
		return items;
	}
	
	
}
