/*
 * Builds signed request data. buildUrl turns an API name plus key/value strings into a full GET
 * URL, and appendSignature extends a POST parameter list. Both use computeSignature, which sorts
 * the parameters, joins them and hashes them with the app key into validateToken.
 */
package com.brivovo.business.service;

import android.text.TextUtils;

import com.brivovo.business.custom.ApplicationManager;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.util.HashUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * API接口的URL组装
 *
 */
public class ApiUrlBuilder {

	/**
	 * 构建token信息
	 * http://xxx.xxx.xxx.xxx:port/apiname?p1=v1&p2=v2&...
	 *
	 */
	public static String buildUrl(String... params) {
		HashMap param = new HashMap();
		String key = "";
		// params[0] 为接口名，其后为键值对
		for (int j = 0; j < params.length; j++) {
			// Odd indices are keys and even indices are values, so buildUrl("X","a","1") yields
			// a=1. A pair with an empty key is dropped, and a trailing key without a value is
			// ignored.
			if (j != 0) {
				if (j % 2 == 0) {
					if (!TextUtils.isEmpty(key)) {
						param.put(key, params[j]);
						key = "";
					}
				} else {
					key = params[j];
				}
			}
		}

		// These fixed fields are added after the caller's pairs, so a caller key with the same
		// name is overwritten.
		param.put("tokentimestamp", "" + System.currentTimeMillis());
		param.put("shopid", ImageUrls.shopId);
		param.put("version", ApplicationManager.versionName);
		param.put("sysVersion", "ecom");

		List list = computeSignature(param);
		String token = (String) list.get(1);
		StringBuilder api = new StringBuilder((String) list.get(0));
		api.append("&validateToken=" + token);

		StringBuilder url = new StringBuilder(ImageUrls.apiBaseUrl);
		url.append(params[0]);
		url.append("?");
		url.append(api);
		return url.toString();
	}

	/**
	 * 根据参数字典列表算出签名
	 */
	private static List computeSignature(HashMap mapParams) {
		List valueList = new ArrayList();
		List keyList = new ArrayList();
		keyList.addAll(mapParams.keySet());
		// Keys are sorted by GB2312 bytes, so buildUrl("ShopNews") signs shopid, sysVersion,
		// tokentimestamp and version in that order.
		Collections.sort(keyList, new GbkStringComparator());
		StringBuilder paramValue = new StringBuilder();
		for (String key : (List<String>) keyList) {
			paramValue.append("&").append(key).append("=").append((String) mapParams.get(key));
		}
		paramValue.deleteCharAt(0);
		String signInput = paramValue.toString();
		signInput += AppUtils.getAppKey();
		String validateToken = HashUtil.hash(signInput, 32);
		valueList.add(paramValue.toString());
		valueList.add(validateToken);
		return valueList;
	}

	public static List appendSignature(List params) {
        // 添加扩展参数时间戳
        params.add(new BasicNameValuePair("tokentimestamp", "" + System.currentTimeMillis()));
        params.add(new BasicNameValuePair("version", ApplicationManager.versionName));
        params.add(new BasicNameValuePair("sysVersion", "ecom"));
        HashMap mapParams = new HashMap();
        for (NameValuePair param : (List<NameValuePair>) params) {
            // The signature covers URL-encoded values while the list keeps the raw ones, and
            // validateToken is added to the caller's own list.
            mapParams.put(param.getName(), URLEncoder.encode(param.getValue()));
        }
        List list = computeSignature(mapParams);
        params.add(new BasicNameValuePair("validateToken", (String) list.get(1)));
        return params;
    }
}
