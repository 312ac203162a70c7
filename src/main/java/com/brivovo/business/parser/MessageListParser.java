/*
 * Turns a message list response into ShopMessage objects in array order, after handing the text to
 * BaseResponse. The constructor creates the empty list first and parses only when the text is
 * non-empty, so getMessages never returns null.
 */
package com.brivovo.business.parser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.model.ShopMessage;

/**
 * Builds ShopMessage entries from the "data" array. Unlike the detail parser, "messageTime" is not
 * read here.
 */
public class MessageListParser  extends BaseResponse{

	private String json;
	private List messages;
	
	public MessageListParser(String json) {
		super(json);
		this.json = json;
		messages = new ArrayList();
		// TextUtils.isEmpty is true for both null and zero-length text, so neither reaches the
		// JSONObject constructor and the list stays empty.
		if (!TextUtils.isEmpty(json)) {
			parseMessages();
		}
	}
	
	private void parseMessages() {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("data")) {
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject messageObject = jsonArray.getJSONObject(i);
					ShopMessage message = new ShopMessage();
					if (!messageObject.isNull("messageId")) {
						message.setMessageId(messageObject.getString("messageId"));
					}
					if (!messageObject.isNull("messageTitle")) {
						message.setMessageTitle(messageObject.getString("messageTitle"));
					}
					if (!messageObject.isNull("messageContentText")) {
						message.setMessageContentText(messageObject.getString("messageContentText"));
					}
					if (!messageObject.isNull("messageContent")) {
						message.setMessageContent(messageObject.getString("messageContent"));
					}
					if (!messageObject.isNull("imageURL")) {
						message.setImageUrl(messageObject.getString("imageURL"));
					}
					
					messages.add(message);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	public List getMessages() {
		return messages;
	}
}
