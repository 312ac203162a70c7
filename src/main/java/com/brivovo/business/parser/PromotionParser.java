/*
 * Parses a promotion response into a Promotion that carries its list of PromotionProduct entries,
 * all inside the constructor after BaseResponse has received the text. Header fields are copied
 * when present and non-null, then each "dishOfPromotions" element becomes a product appended in
 * array order and the list is attached to the promotion. getPromotion returns null both when
 * "data" is missing or null and when any exception occurs, so callers check for null rather than
 * for empty fields.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.Promotion;
import com.brivovo.business.model.PromotionProduct;

public class PromotionParser extends BaseResponse {
	/**
	 * Created before parsing but reset to null on a missing "data" or on any exception, so a
	 * non-null value means parsing finished.
	 */
	Promotion promotion = null;
	private ArrayList products = null;

	public PromotionParser(String json) {
		super(json);
		promotion = new Promotion();
		products = new ArrayList();
		try {
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("data")){
				JSONObject object = jsonObject.getJSONObject("data");
				if(!object.isNull("promotionsID"))
					promotion.setPromotionsId(object.getString("promotionsID"));
				if(!object.isNull("promotionsTitle"))
					promotion.setPromotionsTitle(object.getString("promotionsTitle"));
				if(!object.isNull("status"))
					promotion.setStatus(object.getInt("status"));
				if(!object.isNull("promotionsContent"))
					promotion.setPromotionsContent(object.getString("promotionsContent"));
				if(!object.isNull("promotionsPic"))
					promotion.setPromotionsPic(object.getString("promotionsPic"));
				// dates come in seconds, stored in milliseconds
				if(!object.isNull("startDate"))
					promotion.setStartDate(object.getLong("startDate") * 1000);
				if(!object.isNull("endDate"))
					promotion.setEndDate(object.getLong("endDate") * 1000);
				if(!object.isNull("shareContent"))
					promotion.setShareContent(object.getString("shareContent"));
				
				if(!object.isNull("dishOfPromotions")){
					JSONArray array = object.getJSONArray("dishOfPromotions");
					// The array length is read once because the array is not changed inside the
					// loop.
					int len = array.length();
					for(int i = 0; i < len; i++){
						JSONObject productObject = array.getJSONObject(i);
						PromotionProduct product = new PromotionProduct();
						if(!productObject.isNull("productID")){
							product.setProductId(productObject.getString("productID"));
						}
						if(!productObject.isNull("productTitle")){
							product.setProductTitle(productObject.getString("productTitle"));
						}
						if(!productObject.isNull("discountPrice")){
							product.setDiscountPrice(productObject.getDouble("discountPrice"));
						}
						if(!productObject.isNull("originPrice")){
							product.setOriginPrice(productObject.getDouble("originPrice"));
						}
						if(!productObject.isNull("evaluateValue")){
							product.setEvaluateValue((float)productObject.getDouble("evaluateValue"));
						}
						if(!productObject.isNull("isPopularity")){
							// These flags are kept as the raw integers here, unlike
							// ProductDetailParser, which turns them into booleans.
							product.setPopularity(productObject.getInt("isPopularity"));
						}
						if(!productObject.isNull("isHotsell")){
							product.setHotsell(productObject.getInt("isHotsell"));
						}
						if(!productObject.isNull("isfreeFreight")){
							product.setFreeFreight(productObject.getInt("isfreeFreight"));
						}
						if(!productObject.isNull("img")){
							product.setImg(productObject.getString("img"));
						}
						if(!productObject.isNull("dishContent")){
							product.setDishContent(productObject.getString("dishContent"));
						}
						if(!productObject.isNull("update_time")){
							product.setUpdateTime(productObject.getString("update_time"));
						}
						if(!productObject.isNull("showPrice")){
							// Compared as text, so only exactly "1" enables it and any other
							// value, including "0", disables it.
							product.setShowPrice(productObject.getString("showPrice").equals("1") ? true : false);
						}
						if(!productObject.isNull("showMarketPrice")){
							product.setShowMarketPrice(productObject.getString("showMarketPrice").equals("1") ? true : false);
							// Runs only when "showMarketPrice" is present, whatever its value, and
							// then replaces the originPrice set from "originPrice" above.
							if(!productObject.isNull("dishMarketPrice")){
								product.setOriginPrice(productObject.getDouble("dishMarketPrice"));
							}
						}
						
						products.add(product);
					}
				}
				// Attached even when "dishOfPromotions" was absent, so a parsed promotion always
				// has a non-null, possibly empty, product list.
				promotion.setProducts(products);
				
			}else{
				promotion = null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			promotion = null;
		}
	}

	public Promotion getPromotion() {
		return promotion;
	}
}
