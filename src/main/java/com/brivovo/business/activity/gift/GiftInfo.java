package com.brivovo.business.activity.gift;

/**
 * A plain holder for a gift's id, name and description; the id is used as the gift id in detail
 * requests.
 */
public class GiftInfo {
	private int id;
	private String name;
	private String description;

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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
