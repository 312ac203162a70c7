/*
 * Runs the welcome screen's startup check. It fetches update info in the background and stores it
 * on the activity. From that info it sets the API base URL, analytics page, forced-update flag,
 * feature switch and settings. The Boolean result says whether the server version is newer than
 * the first parameter, and onPostExecute uses it to decide on the update dialog. onPreExecute
 * seeds versionInfo with an empty UpdateInfo, which the fetch then replaces or clears.
 */
package com.brivovo.business.activity.start;

import android.os.AsyncTask;

import com.brivovo.business.custom.ImageUrls;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.UpdateInfo;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.parser.UpdateParser;
import com.brivovo.business.service.ApiUrlBuilder;

class StartupConfigTask extends AsyncTask<String, Void, Boolean> {
    final WelcomeActivity activity;

    StartupConfigTask(WelcomeActivity activity) {
        super();
        this.activity = activity;
    }

    protected Boolean fetchStartupConfig(String... params) {
        boolean success = false;
        // The caller must pass the current version as params[0].
        String version = params[0];
        try {
            String res = AppUtils.requestGet(ApiUrlBuilder.buildUrl("newCheckUpdate"));
            if (res != null && res.length() > 0) {
                UpdateParser parser = new UpdateParser(res);
                activity.versionInfo = parser.getUpdateInfo();
            } else {
                activity.versionInfo = null;
            }
        } catch (Exception e) {
            // Any failure, including a parse error, clears versionInfo. Every later step is then
            // skipped and the result is false.
            activity.versionInfo = null;
        }
        // The base URL, analytics and forced-update flag need a version string. The settings saved
        // below need only a non-null versionInfo.
        if (activity.versionInfo != null && activity.versionInfo.getVersion() != null) {
            success = AppUtils.isVersionNewer(version, activity.versionInfo.getVersion());
            String apiUrl = activity.versionInfo.getApiUrl();
            // An empty apiUrl keeps the current base URL.
            if (apiUrl != null && !"".equals(apiUrl)) {
                ImageUrls.apiBaseUrl = apiUrl;
            }
            activity.statPageName = activity.versionInfo.getAnalyticsPage();
            activity.statPageId = activity.versionInfo.getAnalyticsId();
            // The call runs only when the analytics name and id are both non-empty.
            if (!(activity.statPageName == null || "".equals(activity.statPageName) || activity.statPageId == null || "".equals(activity.statPageId))) {
                com.umeng.a.a_2.a(activity.activity, activity.statPageName, activity.statPageId);
            }
            activity.forceUpdate = activity.versionInfo.isForceUpdate();
        }
        if (activity.versionInfo != null) {
            ConfigStore.saveFeatureSwitch(activity.activity, activity.versionInfo.getFeatureSwitch().booleanValue());
            ConfigStore.saveFeatureValue(activity.activity, activity.versionInfo.getFeatureValue());
            AppUtils.saveSettings(activity.activity, activity.versionInfo);
            AppUtils.saveNotifySettings(activity.activity, activity.versionInfo);
        }
        return success;
    }

    protected void onStartupConfigLoaded(Boolean upgrade) {
        super.onPostExecute(upgrade);
        // showUpdateDialog runs only when a newer version was reported. Otherwise this task ends
        // here.
        if (upgrade.booleanValue()) {
            activity.showUpdateDialog();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return fetchStartupConfig(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onStartupConfigLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        activity.versionInfo = new UpdateInfo();
        super.onPreExecute();
    }
}
