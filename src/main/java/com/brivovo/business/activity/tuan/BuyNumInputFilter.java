package com.brivovo.business.activity.tuan;

import android.text.InputFilter;
import android.text.Spanned;

import com.brivovo.business.custom.AppUtils;

/**
 * Keeps the typed buy count within [min, max]: an edit whose result would leave the range (or is
 * not a plain number) is rejected; clearing the field stays allowed.
 */
class BuyNumInputFilter implements InputFilter {
	final TuanDetailActivity activity;
	private final int min;
	private final int max;

	BuyNumInputFilter(TuanDetailActivity activity, int min, int max) {
		this.activity = activity;
		this.min = min;
		this.max = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// The text the field would hold after this edit, e.g. "1" + "2" -> "12".
		String result = dest.subSequence(0, dstart).toString()
				+ source.subSequence(start, end).toString()
				+ dest.subSequence(dend, dest.length()).toString();
		if (result.length() == 0) {
			return null;
		}
		// Digits only, no leading zero; more than 9 digits is beyond any stock.
		if (!result.matches("[1-9][0-9]{0,8}|0")) {
			return dest.subSequence(dstart, dend);
		}
		int value = Integer.parseInt(result);
		if (value > max) {
			AppUtils.showToast(activity, "最多只能购买" + max + "份");
			return dest.subSequence(dstart, dend);
		}
		if (value < min) {
			AppUtils.showToast(activity, "最少购买" + min + "份");
			return dest.subSequence(dstart, dend);
		}
		// null keeps the edit as typed.
		return null;
	}
}
