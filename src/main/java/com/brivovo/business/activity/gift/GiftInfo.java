package com.brivovo.business.activity.gift;

/**
 * A plain holder for a gift's id, name and image path; the id is used as the gift id in detail
 * requests.
 */
public class GiftInfo {
	private int id;
	private String name;
	private String image;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getImage() {
		return image;
	}

}
