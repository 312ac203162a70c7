/*
 * Forwards cart events from a ShopcartListener to its ShopcartFragment. refresh reloads the cart,
 * and updateSummary writes the count and the formatted total into the fragment's views and keeps
 * the count in itemCount.
 */
package com.brivovo.business.activity.shopcart;

import com.brivovo.business.custom.AppUtils;

class ShopcartFragmentBridge implements ShopcartListener {
	final ShopcartFragment fragment;

	ShopcartFragmentBridge(ShopcartFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void refresh() {
		fragment.loadCart();		
	}

	@Override
	public void updateSummary(int count,float total) {
		fragment.countView.setText(count+"");
		fragment.totalView.setText(AppUtils.formatDecimal(total));
		fragment.itemCount = count;
	}

	@Override
	public void setAllChecked(boolean checked) {
		// handleCheckEvents is false only while setChecked runs and is set back to true right
		// after, so the fragment can tell this change from a user tap.
		fragment.handleCheckEvents=false;
		fragment.selectAllBox.setChecked(checked);
		fragment.handleCheckEvents=true;		
	}		
}
