/*
 * A single callback asking the listener to fetch the next page.
 */
package com.brivovo.business.tools;

/**
 * 加载更多监听：列表滑到底部时请求下一页
 */
public interface OnLoadMoreListener {

	void onLoadMore();
}
