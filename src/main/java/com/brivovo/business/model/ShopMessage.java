/*
 * Message bean with six string fields set through setters. messageContentText and messageContent
 * are separate fields, so setting one does not fill the other; the plain-text body and the HTML
 * body must each be set.
 */
package com.brivovo.business.model;

/**
 * 商家消息：id、标题、文字内容、HTML 内容、时间和图片地址。
 */
public class ShopMessage {

	private String messageId;
	private String messageTitle;
	private String messageContentText;
	private String messageContent;
	private String messageTime;
	private String imageUrl;

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public void setMessageContentText(String messageContentText) {
		this.messageContentText = messageContentText;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public void setMessageTime(String messageTime) {
		this.messageTime = messageTime;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
