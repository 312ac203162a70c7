/*
 * Splits a payment result string into status, memo and result. The constructor only stores the
 * string, turning null into "". The fields keep their defaults until parse runs, and getMessage
 * calls parse on first use.
 */
package com.brivovo.business.payment;

/**
 * 支付宝支付结果串的解析：resultStatus={9000};memo={...};result={...}
 */
public class AlipayResult {

	/** 结果码，如 "9000"；未解析或缺失时为 "" */
	public String status = "";
	public String memo = "";
	public String result = "";
	/** 结果码为 9000 */
	public boolean success;
	/** result 中带有 success="true" */
	public boolean isSignOk;

	private final String raw;
	private boolean parsed;

	public AlipayResult(String rawResult) {
		raw = rawResult == null ? "" : rawResult;
	}

	/** 解析原始结果串；可重复调用 */
	public void parse() {
		status = valueOf("resultStatus");
		memo = valueOf("memo");
		result = valueOf("result");
		success = "9000".equals(status);
		isSignOk = result.contains("success=\"true\"");
		parsed = true;
	}

	/** 取 key={...} 中花括号里的内容；没有该项时返回 "" */
	private String valueOf(String key) {
		String prefix = key + "={";
		// Finds "key={" and takes the text up to the next "};". From
		// "resultStatus={9000};memo={};result={x}", status is "9000".
		int start = raw.indexOf(prefix);
		if (start < 0)
			return "";
		start += prefix.length();
		int end = raw.indexOf("};", start);
		if (end < 0)
			end = raw.lastIndexOf('}');
		// If no closing brace lies after the opening one, the value is "".
		if (end < start)
			return "";
		return raw.substring(start, end);
	}

	/** 按结果码给出的提示文字 */
	public String getMessage() {
		if (!parsed)
			parse();
		if ("9000".equals(status))
			return "支付成功";
		if ("8000".equals(status))
			return "支付结果确认中";
		if ("4000".equals(status))
			return "支付失败";
		if ("6001".equals(status))
			return "用户取消";
		if ("6002".equals(status))
			return "网络连接出错";
		// Any unknown or empty status falls back to the failure text.
		return "支付失败";
	}
}
