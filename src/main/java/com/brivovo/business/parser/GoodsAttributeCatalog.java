/*
 * Turns the data array of groups into GroupItem objects, each holding its ChildItem children. If
 * data is not an array, the list stays empty.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.ChildItem;
import com.brivovo.business.model.GroupItem;

/**
 * 商品分类/属性目录（Ecom_goodsAttributeCatalog，flag 0 全部分类，1 属性）：
 * {"code":100,"message":"...","data":[{"id":1,"name":"颜色","type":1,
 *  "children":[{"id":11,"name":"红色","type":1}]}]}
 * type 1 为属性，2 为分类（组缺少 type 时为 2，子项缺少 type 时取所在组的 type）。getGroups 不为 null。
 */
public class GoodsAttributeCatalog extends BaseResponse {

	private ArrayList<GroupItem> groups = new ArrayList<GroupItem>();

	public GoodsAttributeCatalog(String json) {
		super(json);
		JSONArray array = getDataArray();
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject groupObject = array.optJSONObject(i);
			if (groupObject == null)
				continue;
			// The group's type defaults to 2 and then becomes the default for its children. A
			// group with "type":1 gives type 1 to any child that lacks a type. A group without a
			// type gives 2 to such children.
			int type = groupObject.optInt("type", 2);
			GroupItem group = new GroupItem(optText(groupObject, "name", ""), groupObject.optInt("id", 0), type);
			JSONArray children = groupObject.optJSONArray("children");
			if (children != null) {
				for (int j = 0; j < children.length(); j++) {
					JSONObject childObject = children.optJSONObject(j);
					if (childObject != null)
						group.getChildren().add(new ChildItem(optText(childObject, "name", ""),
								childObject.optInt("id", 0), childObject.optInt("type", type)));
				}
			}
			// A group is added even when it has no children or its children key is not an array.
			groups.add(group);
		}
	}

	public ArrayList<GroupItem> getGroups() {
		return groups;
	}
}
