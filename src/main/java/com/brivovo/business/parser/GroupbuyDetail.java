/*
 * Builds one TuanDetail from the data object, including its list of image addresses and its list
 * of SKUs. When there is no data object, getTuanDetail stays null. Otherwise every setter is
 * called, and the two lists may be empty but are never null.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.TuanDetail;
import com.brivovo.business.model.TuanSku;

/**
 * 团购详情（Ecom_groupbuyDetail）：
 * {"code":100,"message":"...","data":{"tuanId":"7","title":"双人套餐","price":99.0,"marketPrice":158.0,
 *  "freeDelivery":1,"startTime":1700000000,"endTime":1900000000,"stock":50,"content":"<p>HTML</p>",
 *  "images":["tuan/7-1.jpg","http://host/img/tuan/7-2.jpg"],
 *  "skus":[{"goodsId":"101","goodsName":"牛排","count":2,"price":49.5}]}}
 * 时间为秒；相对图片路径加上 ImageUrls.IMAGE_BASE。
 * 没有 data 对象时 getTuanDetail 为 null。
 */
public class GroupbuyDetail extends BaseResponse {

	private TuanDetail tuanDetail;

	public GroupbuyDetail(String json) {
		super(json);
		JSONObject data = getDataObject();
		if (data == null)
			return;
		// Created only once a data object exists, which is why null means no data.
		tuanDetail = new TuanDetail();
		tuanDetail.setTuanId(optText(data, "tuanId", ""));
		tuanDetail.setTitle(optText(data, "title", ""));
		tuanDetail.setPrice(data.optDouble("price", 0));
		tuanDetail.setMarketPrice(data.optDouble("marketPrice", 0));
		tuanDetail.setFreeDelivery(data.optInt("freeDelivery", 0));
		// Times are passed on as read, in seconds, with no conversion; a missing value gives 0.
		tuanDetail.setStartTime(data.optLong("startTime", 0));
		tuanDetail.setEndTime(data.optLong("endTime", 0));
		tuanDetail.setStock(data.optInt("stock", 0));
		tuanDetail.setContentHtml(optText(data, "content", ""));

		List imageUrls = new ArrayList();
		JSONArray images = data.optJSONArray("images");
		if (images != null) {
			for (int i = 0; i < images.length(); i++) {
				String path = images.optString(i, "");
				if (path.length() > 0)
					imageUrls.add(toImageUrl(path));
			}
		}
		// Set even when empty, so the list is never left unset.
		tuanDetail.setImageUrls(imageUrls);

		List<TuanSku> skuList = new ArrayList<TuanSku>();
		JSONArray skus = data.optJSONArray("skus");
		if (skus != null) {
			for (int i = 0; i < skus.length(); i++) {
				JSONObject skuObject = skus.optJSONObject(i);
				if (skuObject == null)
					continue;
				TuanSku sku = new TuanSku();
				sku.setGoodsId(optText(skuObject, "goodsId", ""));
				sku.setGoodsName(optText(skuObject, "goodsName", ""));
				// A missing count defaults to 1, not 0, so a SKU without a count stands for one
				// item.
				sku.setCount(skuObject.optInt("count", 1));
				sku.setPrice(skuObject.optDouble("price", 0));
				skuList.add(sku);
			}
		}
		tuanDetail.setSkuList(skuList);
	}

	public TuanDetail getTuanDetail() {
		return tuanDetail;
	}
}
