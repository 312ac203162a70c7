/*
 * Turns the data array of picture objects into a list of BannerItem objects holding full image
 * addresses.
 */
package com.brivovo.business.parser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.brivovo.business.model.BannerItem;

/**
 * 欢迎页图片（StartPic）：
 * {"code":100,"message":"...","data":[{"img":"welcome/1.jpg"},{"img":"http://host/img/welcome/2.jpg"}]}
 * 相对路径加上 ImageUrls.IMAGE_BASE，空路径跳过。getPictures 不为 null。
 */
public class WelcomeInfo extends BaseResponse {

	private ArrayList<BannerItem> pictures = new ArrayList<BannerItem>();

	public WelcomeInfo(String json) {
		super(json);
		JSONArray array = getDataArray();
		if (array == null)
			return;
		for (int i = 0; i < array.length(); i++) {
			JSONObject pictureObject = array.optJSONObject(i);
			// A non-object entry is treated as an empty path and skipped. For
			// [{"img":""},"x",{"img":"welcome/1.jpg"}], the result is one banner with IMAGE_BASE
			// plus "welcome/1.jpg".
			String path = pictureObject == null ? "" : optText(pictureObject, "img", "");
			if (path.length() > 0)
				pictures.add(new BannerItem(toImageUrl(path)));
		}
	}

	public ArrayList<BannerItem> getPictures() {
		return pictures;
	}
}
