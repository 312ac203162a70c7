/*
 * Read-only shop record. Name, address, phone and description are strings fixed by the
 * constructor, with no setters and no validation, so null values pass through unchanged.
 */
package com.brivovo.business.model;

/**
 * 联盟商家（联合礼品的取货门店）：名称、地址、电话和介绍。
 */
public class UnionShop {

	private String name;
	private String address;
	private String phone;
	private String description;

	public UnionShop(String name, String address, String phone, String description) {
		this.name = name;
		this.address = address;
		this.phone = phone;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDescription() {
		return description;
	}
}
