package com.brivovo.business.activity.gift;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.CartItem2;

/**
 * Builds cart items from the data array of a JSON reply.
 */
public class GiftListParser {
	private List gifts;

	public GiftListParser(String s) {
		// The list is created before parsing, so getGifts never returns null.
		gifts = new ArrayList();
		parseGifts(s);
	}

	private void parseGifts(String s) {
		try {
			JSONArray jsonarray = (new JSONObject(s)).getJSONArray("data");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonobject = jsonarray.getJSONObject(i);
				CartItem2 cartitem2 = new CartItem2();
				cartitem2.setId(jsonobject.getInt("giftId"));
				cartitem2.setName(jsonobject.getString("giftName"));
				cartitem2.setIntegral(jsonobject.getInt("giftIntegral"));
				cartitem2.setImage(jsonobject.getString("giftImg"));
				cartitem2.setType(jsonobject.getInt("giftType"));
				cartitem2.setStock(jsonobject.getInt("stock"));
				boolean flag;
				// Only a state of exactly 1 enables the item; any other value disables it.
				if (jsonobject.getInt("state") == 1)
					flag = true;
				else
					flag = false;
				cartitem2.setEnabled(flag);
				gifts.add(cartitem2);
			}

		} catch (JSONException jsonexception) {
			// On a malformed reply or missing key, parsing stops and the items read before that
			// point are kept.
			jsonexception.printStackTrace();
		}
	}

	public List getGifts() {
		return gifts;
	}
}
