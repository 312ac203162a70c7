/*
 * Parses a JSON response into a list of GiftCartItem objects, reading each entry of the top-level
 * data array. Parsing runs in the constructor, so getGifts only returns the finished list.
 */
package com.brivovo.business.activity.gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.GiftCartItem;

public class GiftListParser {
	private List gifts;

	public GiftListParser(String json) {
		gifts = new ArrayList();
		parseGifts(json);
	}

	private void parseGifts(String json) {
		try {
			// The response must be an object with a data array; if not, the list stays empty.
			JSONArray jsonarray = (new JSONObject(json)).getJSONArray("data");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				GiftCartItem gift = new GiftCartItem();
				gift.setId(jsonobject.getInt("giftId"));
				gift.setName(jsonobject.getString("giftName"));
				gift.setIntegral(jsonobject.getInt("giftIntegral"));
				gift.setImage(jsonobject.getString("giftImg"));
				gift.setType(jsonobject.getInt("giftType"));
				gift.setStock(jsonobject.getInt("stock"));
				// A state of 1 marks the gift as enabled; any other value disables it.
				gift.setEnabled(jsonobject.getInt("state") == 1);
				gifts.add(gift);
			}

		} catch (JSONException jsonexception) {
			// Items parsed before a bad entry stay in the list, so a failure partway through
			// yields a partial list instead of none.
			jsonexception.printStackTrace();
		}
	}

	public List getGifts() {
		return gifts;
	}
}
