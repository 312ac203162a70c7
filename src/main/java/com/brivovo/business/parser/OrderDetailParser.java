/*
 * Parses one order's detail response into an Order plus a list of OrderGoods, after giving the raw
 * text to BaseResponse. The constructor creates the empty goods list, then parses, so both getters
 * can be called right after construction. Header fields are copied one key at a time when present
 * and non-null, then each element of the "goods" array becomes an OrderGoods appended in array
 * order. A JSONException stops parsing where it occurs, and whatever was set before it stays on
 * the order and in the list.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.Order;
import com.brivovo.business.model.OrderGoods;

public class OrderDetailParser extends BaseResponse {

	private String json;
	private List goods;
	/**
	 * Stays null when "data" is missing or JSON null, so getOrder can return null while getGoods
	 * still returns an empty list.
	 */
	private Order order;
	
	public OrderDetailParser(String json) {
		super(json);
		this.json = json;
		goods = new ArrayList();
		parseOrder();
	}
	
	private void parseOrder() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("data")) {
				JSONObject orderObject = jsonObject.getJSONObject("data");
				order = new Order();
				if (!orderObject.isNull("status"))
					order.setStatus(Integer.parseInt(orderObject.getString("status")));
				if (!orderObject.isNull("orderID"))
					order.setOrderId(orderObject.getString("orderID"));
				if (!orderObject.isNull("price"))
					order.setPrice(orderObject.getString("price"));
				if (!orderObject.isNull("date"))
					order.setDate(orderObject.getString("date"));
				if (!orderObject.isNull("count"))
					order.setCount(orderObject.getInt("count"));
				if (!orderObject.isNull("isTuan"))
					order.setTuan(orderObject.getBoolean("isTuan"));
				if (!orderObject.isNull("images")) {
					JSONArray jsonArray = orderObject.getJSONArray("images");
					// Here the image entries are plain strings read by index, whereas each goods
					// entry below holds objects with a "url" key.
					String[] images = new String[jsonArray.length()];
					for (int i = 0; i < jsonArray.length(); i++)
						images[i] = jsonArray.getString(i);
					order.setImages(images);
				}
				if (!orderObject.isNull("time"))
					order.setTime(orderObject.getString("time"));
				if (!orderObject.isNull("payment"))
					order.setPayment(Integer.parseInt(orderObject.getString("payment")));
				if (!orderObject.isNull("remark"))
					order.setRemark(orderObject.getString("remark"));
				if (!orderObject.isNull("phone"))
					order.setPhone(orderObject.getString("phone"));
				if (!orderObject.isNull("contactName"))
					order.setContactName(orderObject.getString("contactName"));
				if (!orderObject.isNull("consumeType"))
					order.setConsumeType(orderObject.getString("consumeType"));
				if (!orderObject.isNull("consumeTypeDesc"))
					order.setConsumeTypeDesc(orderObject.getString("consumeTypeDesc"));
				if (!orderObject.isNull("sendAddress"))
					order.setSendAddress(orderObject.getString("sendAddress"));
				if (!orderObject.isNull("deliveryNo"))
					order.setDeliveryNo(orderObject.getString("deliveryNo"));
				// 物流公司搜索名字
				if (!orderObject.isNull("expressCompanyNameForSearch"))
					order.setExpressCompanyNameForSearch(orderObject.getString("expressCompanyNameForSearch"));
				if (!orderObject.isNull("allowRefund")) {
					order.setAllowRefund(orderObject.getInt("allowRefund"));
				}
				//商品总费用
				if (!orderObject.isNull("goodTotPrice"))
					order.setGoodTotPrice(orderObject.getString("goodTotPrice"));
				//物流费用
				if (!orderObject.isNull("deliveryPrice"))
					order.setDeliveryPrice(orderObject.getString("deliveryPrice"));
				//自配送地址
				if (!orderObject.isNull("ownDeliveryAddr")) 
					order.setOwnDeliveryAddr(orderObject.getString("ownDeliveryAddr"));
				
				// No isNull check guards "goods", so a missing or null key throws JSONException;
				// the catch then leaves a fully filled order header with an empty goods list.
				JSONArray jsonArray = orderObject.getJSONArray("goods");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject goodsObject = jsonArray.getJSONObject(i);
					OrderGoods orderGoods = new OrderGoods();
					if (!goodsObject.isNull("goodsID"))
						orderGoods.setGoodsId(goodsObject.getString("goodsID"));
					if (!goodsObject.isNull("goodsName"))
						orderGoods.setGoodsName(goodsObject.getString("goodsName"));
					if (!goodsObject.isNull("goodsPrice"))
						orderGoods.setGoodsPrice(goodsObject.getString("goodsPrice"));
					if (!goodsObject.isNull("goodsIntro"))
						orderGoods.setGoodsIntro(goodsObject.getString("goodsIntro"));
					if (!goodsObject.isNull("goodsCount"))
						orderGoods.setGoodsCount(goodsObject.getString("goodsCount"));
					if (!goodsObject.isNull("goodsImages")) {
						JSONArray tempArray = goodsObject.getJSONArray("goodsImages");
						String[] images = new String[tempArray.length()];
						for (int j = 0; j < tempArray.length(); j++)
							images[j] = tempArray.getJSONObject(j).getString("url");
						orderGoods.setGoodsImages(images);
					}
					if (!goodsObject.isNull("type_desc"))
						orderGoods.setTypeDesc(goodsObject.getString("type_desc"));
					if (!goodsObject.isNull("type_json"))
						orderGoods.setTypeJson(goodsObject.getString("type_json"));
					goods.add(orderGoods);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public List getGoods() {
		return goods;
	}
	
	public Order getOrder() {
		return order;
	}
}
