package com.brivovo.business.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.Promotion;
import com.brivovo.business.model.PromotionProduct;

/**
 * Parses one promotion with its products. getPromotion returns null when "data" is missing or
 * null, or when any exception occurs, so callers must check for null.
 */
public class PromotionParser extends BaseResponse {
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
					int len = array.length();
					for(int i = 0; i < len; i++){
						JSONObject object2 = array.getJSONObject(i);
						PromotionProduct product = new PromotionProduct();
						if(!object2.isNull("productID")){
							product.setProductId(object2.getString("productID"));
						}
						if(!object2.isNull("productTitle")){
							product.setProductTitle(object2.getString("productTitle"));
						}
						if(!object2.isNull("discountPrice")){
							product.setDiscountPrice(object2.getDouble("discountPrice"));
						}
						if(!object2.isNull("originPrice")){
							product.setOriginPrice(object2.getDouble("originPrice"));
						}
						if(!object2.isNull("evaluateValue")){
							product.setEvaluateValue((float)object2.getDouble("evaluateValue"));
						}
						if(!object2.isNull("isPopularity")){
							product.setPopularity(object2.getInt("isPopularity"));
						}
						if(!object2.isNull("isHotsell")){
							product.setHotsell(object2.getInt("isHotsell"));
						}
						if(!object2.isNull("isfreeFreight")){
							product.setFreeFreight(object2.getInt("isfreeFreight"));
						}
						if(!object2.isNull("img")){
							product.setImg(object2.getString("img"));
						}
						if(!object2.isNull("dishContent")){
							product.setDishContent(object2.getString("dishContent"));
						}
						if(!object2.isNull("update_time")){
							product.setUpdateTime(object2.getString("update_time"));
						}
						if(!object2.isNull("showPrice")){
							// Only the exact string "1" counts as true; any other value is false.
							product.setShowPrice(object2.getString("showPrice").equals("1") ? true : false);
						}
						if(!object2.isNull("showMarketPrice")){
							product.setShowMarketPrice(object2.getString("showMarketPrice").equals("1") ? true : false);
							// "dishMarketPrice" is read only when "showMarketPrice" is present,
							// and then replaces the "originPrice" set above.
							if(!object2.isNull("dishMarketPrice")){
								product.setOriginPrice(object2.getDouble("dishMarketPrice"));
							}
						}
						
						products.add(product);
					}
				}
				// Set even without "dishOfPromotions", so the promotion then holds an empty list
				// rather than null.
				promotion.setProducts(products);
				
			}else{
				promotion = null;
			}
			
		} catch (Exception e) {
			// One malformed product throws here and discards the whole promotion, not just that
			// product.
			e.printStackTrace();
			promotion = null;
		}
	}

	public Promotion getPromotion() {
		return promotion;
	}
}
