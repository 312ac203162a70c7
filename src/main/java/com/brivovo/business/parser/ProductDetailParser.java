/*
 * Parses a product detail response into a ProductDetail and a separate collected flag, after
 * giving the raw text to BaseResponse. The constructor creates the empty ProductDetail before
 * parsing, so getProduct never returns null; fields are copied only when their key is present and
 * non-null. Prices arrive as text and go through Float.parseFloat, integer flags become booleans
 * by comparison with 1, and picture objects are reduced to their "img" strings. A JSONException
 * stops parsing where it occurs and keeps the fields set so far.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.ProductDetail;

public class ProductDetailParser extends BaseResponse {

	private String json;
	private ProductDetail product;
	/**
	 * Kept on the parser rather than on ProductDetail; false unless the response holds hasCollect
	 * equal to 1.
	 */
	private boolean hasCollect;
	
	public ProductDetailParser(String json) {
		super(json);
		this.json = json;
		product = new ProductDetail();
		parseProduct();
	}
	
	private void parseProduct() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			if (!jsonObject.isNull("data")) {
				JSONObject subJsonObject =jsonObject.getJSONObject("data");

				if (!subJsonObject.isNull("dishID"))
					product.setDishId(subJsonObject.getInt("dishID"));
				if (!subJsonObject.isNull("productTitle"))
					product.setProductTitle(subJsonObject.getString("productTitle"));
				if (!subJsonObject.isNull("discountPrice"))
					product.setDiscountPrice(Float.parseFloat(subJsonObject.getString("discountPrice")));
				if (!subJsonObject.isNull("productContent"))
					product.setProductContent(subJsonObject.getString("productContent"));
				if (!subJsonObject.isNull("shareContent"))
					product.setShareContent(subJsonObject.getString("shareContent"));
				
				if (!subJsonObject.isNull("productPics")) {
					JSONArray jsonArray = subJsonObject.getJSONArray("productPics");
					// Built only when "productPics" is present, so the product's picture list is
					// otherwise left at its default.
					List images = new ArrayList<String>();
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject imageObject = jsonArray.getJSONObject(i);
						images.add(imageObject.getString("img"));
					}
					product.setProductPics(images);
				}
				if (!subJsonObject.isNull("originPrice"))
					product.setOriginPrice(Float.parseFloat(subJsonObject.getString("originPrice")));
				if (!subJsonObject.isNull("salesVolume"))
					product.setSalesVolume(subJsonObject.getInt("salesVolume"));
				if (!subJsonObject.isNull("relateActivityCount"))
					product.setRelateActivityCount(subJsonObject.getInt("relateActivityCount"));
				if (!subJsonObject.isNull("totalSales"))
					product.setTotalSales(subJsonObject.getInt("totalSales"));
				if (!subJsonObject.isNull("totalStock"))
					product.setTotalStock(subJsonObject.getInt("totalStock"));
				if (!subJsonObject.isNull("totalPerson"))
					product.setTotalPerson(subJsonObject.getInt("totalPerson"));
				if (!subJsonObject.isNull("consultCount"))
					product.setConsultCount(subJsonObject.getInt("consultCount"));
				if (!subJsonObject.isNull("evaluateCount"))
					product.setEvaluateCount(subJsonObject.getInt("evaluateCount"));
				if (!subJsonObject.isNull("evaluateValue"))
					product.setEvaluateValue((float)subJsonObject.getDouble("evaluateValue"));
				if (!subJsonObject.isNull("isPopularity"))
					product.setPopularity(subJsonObject.getInt("isPopularity") == 1);
				if (!subJsonObject.isNull("isHotsell"))
					product.setHotsell(subJsonObject.getInt("isHotsell") == 1);
				if (!subJsonObject.isNull("isfreeFreight"))
					product.setFreeFreight(subJsonObject.getInt("isfreeFreight") == 1);
				if (!subJsonObject.isNull("hasCollect"))
					setHasCollect(subJsonObject.getInt("hasCollect") == 1);
				if (!subJsonObject.isNull("state"))
					product.setState(subJsonObject.getInt("state"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public ProductDetail getProduct() {
		return product;
	}

	/**
	 * Public, so the collected flag can also be changed after parsing without touching the
	 * ProductDetail.
	 */
	public void setHasCollect(boolean hasCollect) {
		this.hasCollect = hasCollect;
	}
	
	public boolean isHasCollect() {
		return hasCollect;
	}
	
	
}
