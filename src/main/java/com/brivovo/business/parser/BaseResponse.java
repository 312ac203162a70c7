/*
 * Parses the common reply envelope and gives subclasses helpers for reading its data. The
 * constructor reads code and message and keeps the whole object. Subclasses call super first, then
 * take getDataObject or getDataArray and read fields with optText and optFlag. toImageUrl turns
 * relative picture paths into full addresses.
 */
package com.brivovo.business.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brivovo.business.custom.ImageUrls;

/**
 * 所有接口返回的基类：{"code":100,"message":"...","data":<object|array>}。
 * 读出 code 和 message，并保留整个返回对象供子类读取 data。返回体为空或不是 JSON 时 code 为 -1，
 * 构造函数不抛出异常。
 */
public class BaseResponse {

	/** 返回码，100 为成功；无法解析时为 -1 */
	public int code = -1;
	/** 服务器的提示信息 */
	public String message = "";
	/** 整个返回对象；无法解析时为 null */
	protected JSONObject json;

	public BaseResponse(String json) {
		// A null or blank body returns here, so code stays -1, message stays "" and json stays
		// null; getDataObject and getDataArray then return null.
		if (json == null || json.trim().length() == 0)
			return;
		try {
			JSONObject object = new JSONObject(json);
			// json is kept before code is read, so a body that is valid JSON but has no code still
			// has code -1 while its data stays readable.
			this.json = object;
			code = object.optInt("code", -1);
			message = object.optString("message", "");
		} catch (JSONException e) {
			// A parse failure is only printed, never thrown: code stays -1 and json stays null, so
			// subclasses see no data.
			e.printStackTrace();
		}
	}

	public int getCode() {
		return code;
	}

	/** 返回中的 data 对象；没有或不是对象时为 null */
	protected JSONObject getDataObject() {
		return json == null ? null : json.optJSONObject("data");
	}

	/** 返回中的 data 数组；没有或不是数组时为 null */
	protected JSONArray getDataArray() {
		return json == null ? null : json.optJSONArray("data");
	}

	/** 读取开关值：true / 1 / "true" / "1" 为真，缺失时取 def */
	protected static boolean optFlag(JSONObject object, String key, boolean def) {
		Object value = object.opt(key);
		// A missing key and JSON null both give def.
		if (value == null || value == JSONObject.NULL)
			return def;
		if (value instanceof Boolean)
			return ((Boolean) value).booleanValue();
		// Numbers are cut to int first, so 0.5 counts as false and 2 counts as true.
		if (value instanceof Number)
			return ((Number) value).intValue() != 0;
		// Anything else is compared as trimmed text: " TRUE " is true, while "yes" and "0" are
		// false.
		String text = value.toString().trim();
		return "true".equalsIgnoreCase(text) || "1".equals(text);
	}

	/** 读取字符串：缺失或为 null 时取 def */
	protected static String optText(JSONObject object, String key, String def) {
		// isNull is true for a missing key and for JSON null, so a JSON null gives def rather than
		// a text form of null.
		if (object.isNull(key))
			return def;
		return object.optString(key, def);
	}

	/** 相对图片路径加上图片服务器地址（ImageUrls.IMAGE_BASE）；已是 http 地址的原样返回 */
	protected static String toImageUrl(String path) {
		if (path == null || path.length() == 0 || path.startsWith("http://") || path.startsWith("https://"))
			return path;
		if (ImageUrls.IMAGE_BASE == null)
			return path;
		return ImageUrls.IMAGE_BASE + path;
	}
}
