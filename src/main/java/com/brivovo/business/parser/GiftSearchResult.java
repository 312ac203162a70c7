/*
 * Parses one page of gift search results: the total page count and the items on this page.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.GiftListItem;

/**
 * 礼品搜索结果（getGiftSearchResult）的一页：
 * {"code":100,"message":"...","data":{"totalPage":3,
 *  "gifts":[{"giftId":"1","giftName":"保温杯","giftIntegral":300,"giftImg":"gift/1.jpg","giftType":0}]}}
 * getGifts 不为 null；缺少 totalPage 时为 0。
 */
public class GiftSearchResult extends BaseResponse {

	private List<GiftListItem> gifts = new ArrayList<GiftListItem>();
	private int totalPage;

	public GiftSearchResult(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data == null)
			return;
		// totalPage is read even when gifts is missing. A reply that has data but no totalPage
		// reports 0 pages, even if gifts has entries.
		totalPage = data.optInt("totalPage", 0);
		JSONArray array = data.optJSONArray("gifts");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// A non-object entry is skipped, so the list can be shorter than the array.
				JSONObject giftObject = array.optJSONObject(i);
				if (giftObject == null)
					continue;
				// giftId is read as text, so a numeric 1 becomes "1". giftImg stays a relative
				// path.
				gifts.add(new GiftListItem(optText(giftObject, "giftId", ""),
						optText(giftObject, "giftName", ""),
						giftObject.optInt("giftIntegral", 0),
						optText(giftObject, "giftImg", ""),
						giftObject.optInt("giftType", 0)));
			}
		}
	}

	public List<GiftListItem> getGifts() {
		return gifts;
	}

	/** 总页数 */
	public int getTotalPage() {
		return totalPage;
	}
}
