/*
 * Writes a gift list to the cache through GiftListCacheWriter when run, typically off the main
 * thread.
 */
package com.brivovo.business.activity.gift;

import java.util.List;

import com.brivovo.business.storage.GiftListCacheWriter;

class GiftFragmentCacheRunnable implements Runnable {

	final GiftFragment fragment;
	private final List list;

	GiftFragmentCacheRunnable(GiftFragment giftfragment, List list) {
		fragment = giftfragment;
		this.list = list;
	}

	@Override
	public void run() {
		// The fragment reference is held but not used; only the list is written.
		GiftListCacheWriter.writeCache(list);
	}

}
