package com.brivovo.business.activity.shopcart;

/**
 * 礼品购物车页的回调：重新读取购物车、更新合计、同步“全选”框
 */
interface ShopcartListener {

	/** 重新读取购物车 */
	void refresh();

	/** 已选礼品数和总积分 */
	void updateSummary(int count, float total);

	/** 不触发勾选事件地设置“全选”框 */
	void setAllChecked(boolean checked);
}
