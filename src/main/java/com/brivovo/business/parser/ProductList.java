/*
 * Reads the data array into a list of ProductItem objects. The reply code is not checked here, so
 * items are parsed from any reply whose data is an array. If data is missing or not an array, the
 * list stays empty.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.ProductItem;

/**
 * 商品列表（Ecom_productList）的一页：
 * {"code":100,"message":"...","data":[{"productId":"101","productName":"牛排","price":49.5,
 *  "img":"goods/101.jpg","buyedCount":12}]}
 * getProducts 不为 null（拒绝或无法解析时为空）。
 */
public class ProductList extends BaseResponse {

	private List<ProductItem> products = new ArrayList<ProductItem>();

	public ProductList(String json) {
		super(json);
		JSONArray array = getDataArray();
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject productObject = array.optJSONObject(i);
			// A non-object entry is skipped, so the list can be shorter than the array.
			if (productObject == null)
				continue;
			ProductItem item = new ProductItem();
			item.setProductId(optText(productObject, "productId", ""));
			item.setProductName(optText(productObject, "productName", ""));
			// A missing price gives 0, and so does a missing buyedCount; img stays a relative
			// path.
			item.setPrice(productObject.optDouble("price", 0));
			item.setImg(optText(productObject, "img", ""));
			item.setBuyedCount(productObject.optInt("buyedCount", 0));
			products.add(item);
		}
	}

	public List<ProductItem> getProducts() {
		return products;
	}
}
