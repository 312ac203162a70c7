/*
 * Builds the welcome pager whenever a message arrives. It reads banner items from the activity's
 * image cache, inflates one page per item and loads its image from the item's URL, or falls back
 * to activity.buildPages(). Results go straight into fields of the welcome activity, and the
 * adapter and indicator are then set from activity.pageViews.
 */
package com.brivovo.business.activity.start;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.brivovo.business.custom.AppLog;
import com.brivovo.business.model.BannerItem;
import com.brivovo.kst103170.R;

import java.util.ArrayList;

class BannerHandler extends Handler {
    final WelcomeActivity activity;

    BannerHandler(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.extraPages = activity.imageCache.getBannerItems();
        activity.pageViews = new ArrayList<>();
        try {
            // A null or empty banner list, or an item with an empty URL, hands page building to
            // buildPages and stops the loop.
            if (activity.extraPages == null || activity.extraPages.size() <= 0) {
                activity.buildPages();
            } else {
                for (int i = 0; i < activity.extraPages.size(); i++) {
                    activity.bannerPageView = LayoutInflater.from(activity).inflate(R.layout.welcome_item, null);
                    ImageView imageView = (ImageView) activity.bannerPageView.findViewById(R.id.welcome_item_iv);
                    BannerItem bi = (BannerItem) activity.extraPages.get(i);
                    String url = bi.getImageUrl();
                    if (TextUtils.isEmpty(url)) {
                        activity.buildPages();
                        break;
                    }
                    ImageLoader.getInstance().displayImage(url, imageView);
                    activity.pageViews.add(activity.bannerPageView);
                }
            }
        } catch (Exception ex) {
            AppLog.error(ex);
        }
        // Runs after the catch, so an exception still leaves the pager showing whatever pages were
        // collected, with one indicator dot per page.
        activity.viewpager.setAdapter(new BannerPagerAdapter(activity, activity.pageViews));
        activity.pindicator.setRoundCount(activity.pageViews.size());
    }
}
