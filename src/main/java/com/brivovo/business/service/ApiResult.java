/*
 * Holds an integer result code, fixed at construction, plus an optional response body and
 * parameter map that can be set later.
 */
package com.brivovo.business.service;

import java.util.Map;

/**
 * 接口请求的返回信息
 */
public class ApiResult {

	private int code;
	private String body;
	private Map params;

	public ApiResult(int code) {
		this.code = code;
	}

	public ApiResult(int code, Map params) {
		this.code = code;
		this.params = params;
	}

	public int getCode() {
		return code;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setParams(Map params) {
		this.params = params;
	}

	public Map getParams() {
		return this.params;
	}

	public String getBody() {
		return this.body;
	}

}
