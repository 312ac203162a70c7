/*
 * Parses the detail response for one shop message into a ShopMessage, after handing the raw text
 * to BaseResponse. The constructor creates the message before parsing, so getMessage has an object
 * to return whatever the input holds. Unlike the list parsers, the catch takes any Exception, so
 * every failure is printed and the message keeps the fields set before it.
 */
package com.brivovo.business.parser;

import org.json.JSONObject;

import com.brivovo.business.model.ShopMessage;

/**
 * Reads a single message from the "data" object. A ShopMessage always exists, so a missing or null
 * "data" gives an empty message, never null.
 */
public class MessageDetailParser extends BaseResponse {

	private String json;
	private ShopMessage message;
	
	public MessageDetailParser(String json) {
		super(json);
		this.json = json;
		message = new ShopMessage();
		parseMessage();
	}
	
	private void parseMessage() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("data")) {
				JSONObject subJsonObject = jsonObject.getJSONObject("data");
				// Each field is copied only if its key exists with a non-null value; otherwise the
				// ShopMessage keeps its default.
				if (!subJsonObject.isNull("messageId")) {
					message.setMessageId(subJsonObject.getString("messageId"));
				}
				if (!subJsonObject.isNull("messageTitle")) {
					message.setMessageTitle(subJsonObject.getString("messageTitle"));
				}
				if (!subJsonObject.isNull("messageContentText")) {
					message.setMessageContentText(subJsonObject.getString("messageContentText"));
				}
				if (!subJsonObject.isNull("messageContent")) {
					message.setMessageContent(subJsonObject.getString("messageContent"));
				}
				if (!subJsonObject.isNull("messageTime")) {
					message.setMessageTime(subJsonObject.getString("messageTime"));
				}
				if (!subJsonObject.isNull("imageURL")) {
					message.setImageUrl(subJsonObject.getString("imageURL"));
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ShopMessage getMessage() {
		return message;
	}
}
