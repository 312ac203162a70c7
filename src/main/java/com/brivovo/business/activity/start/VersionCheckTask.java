package com.brivovo.business.activity.start;

import android.os.AsyncTask;

import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.model.UpdateInfo;
import com.brivovo.business.parser.UpdateParser;
import com.brivovo.business.service.ApiUrlBuilder;

class VersionCheckTask extends AsyncTask<String, Void, Boolean> {
    final AppStartActivity activity;

    VersionCheckTask(AppStartActivity activity) {
        super();
        this.activity = activity;
    }

    protected Boolean checkVersion(String... params) {
        String version = params[0];
        try {
            String res = AppUtils.requestGet(ApiUrlBuilder.buildUrl("newCheckUpdate"));
            if (res != null && res.length() > 0) {
                UpdateParser parser = new UpdateParser(res);
                activity.updateInfo = parser.getUpdateInfo();
            } else {
                activity.updateInfo = null;
            }
        } catch (Exception e) {
            activity.updateInfo = null;
        }
        // The result is always false. onCheckResult decides by updateInfo, not by this value.
        return Boolean.valueOf(false);
    }

    /**
     * An empty or failed fetch leaves updateInfo null, and update info whose service is closed
     * counts the same: both call openMaintain. Only an open service starts the app tasks.
     */
    protected void onCheckResult(Boolean result) {
        super.onPostExecute(result);
        if (activity.updateInfo == null) {
            activity.openMaintain();
        } else if (!activity.updateInfo.isServiceOpen()) {
            activity.openMaintain();
        } else {
            activity.startAppTasks();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return checkVersion(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onCheckResult(result);
    }

    @Override
    protected void onPreExecute() {
        // A fresh UpdateInfo is set before the fetch. doInBackground always replaces it with the
        // parsed info or with null.
        activity.updateInfo = new UpdateInfo();
        super.onPreExecute();
    }
}
