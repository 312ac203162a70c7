/*
 * Turns an order list response into Order objects, one for each element of the "data" array, in
 * array order. The constructor passes the text to BaseResponse, creates the empty list and parses
 * immediately. Each entry reads a subset of the detail fields: goods lines, contact name, refund
 * flag and price breakdowns are not read here. A JSONException ends the loop and keeps the orders
 * already added.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.Order;

public class OrderListParser extends BaseResponse {

	private String json;
	private List orders;
	
	public OrderListParser(String json) {
		super(json);
		this.json = json;
		orders = new ArrayList();
		parseOrders();
	}
	
	private void parseOrders() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				// Replaced at the start of each pass, so every list element is a separate Order
				// and no fields leak from one entry into the next.
				Order order = new Order();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject orderObject = jsonArray.getJSONObject(i);
					order = new Order();
					if (!orderObject.isNull("status"))
						order.setStatus(Integer.parseInt(orderObject.getString("status")));
					if (!orderObject.isNull("orderID"))
						order.setOrderId(orderObject.getString("orderID"));
					if (!orderObject.isNull("price"))
						order.setPrice(orderObject.getString("price"));
					if (!orderObject.isNull("date"))
						order.setDate(orderObject.getString("date"));
					if (!orderObject.isNull("isTuan"))
						order.setTuan(orderObject.getBoolean("isTuan"));
					if (!orderObject.isNull("images")) {
						// In the list response each image is an object and its "url" string is
						// taken, unlike the detail response where images are plain strings.
						JSONArray tempArray = orderObject.getJSONArray("images");
						String[] images = new String[tempArray.length()];
						for (int j = 0; j < tempArray.length(); j++) {
							JSONObject subJsonObject = tempArray.getJSONObject(j);
							images[j] = subJsonObject.getString("url");
						}
						order.setImages(images);
					}
					if (!orderObject.isNull("time"))
						order.setTime(orderObject.getString("time"));
					if (!orderObject.isNull("count"))
						order.setCount(orderObject.getInt("count"));
					if (!orderObject.isNull("consumeType"))
						order.setConsumeType(orderObject.getString("consumeType"));
					// Payment is also converted from text, with the same NumberFormatException
					// behaviour as status.
					if (!orderObject.isNull("payment"))
						order.setPayment(Integer.parseInt(orderObject.getString("payment")));
					if (!orderObject.isNull("remark"))
						order.setRemark(orderObject.getString("remark"));
					if (!orderObject.isNull("phone"))
						order.setPhone(orderObject.getString("phone"));
					//物流公司
					if (!orderObject.isNull("expressCompanyNameForSearch"))
						order.setExpressCompanyNameForSearch(orderObject.getString("expressCompanyNameForSearch"));
					//物流单号
					if (!orderObject.isNull("deliveryNo")) {
						order.setDeliveryNo(orderObject.getString("deliveryNo"));
					}
					//自配送地址
					if (!orderObject.isNull("ownDeliveryAddr"))
						order.setOwnDeliveryAddr(orderObject.getString("ownDeliveryAddr"));
					
					// The order is added even if every key was absent, so the list length always
					// matches the number of elements parsed.
					orders.add(order);
					
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public List getOrders() {
		return orders;
	}
}
