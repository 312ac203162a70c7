/*
 * Fetches the credits and Woo exchange rates off the main thread and stores them in ConfigStore
 * when the reply code is 100. doInBackground delegates to loadCredits, and onPostExecute delegates
 * to onCreditsLoaded, which hides the loading indicator and logs the outcome under the start
 * activity's tag. The network check and storage use the static AppStartActivity.instance, not the
 * activity held in the field.
 */
package com.brivovo.business.activity.start;

import android.os.AsyncTask;

import com.brivovo.business.custom.AppLog;
import com.brivovo.business.custom.AppUtils;
import com.brivovo.business.custom.NetworkUtils;
import com.brivovo.business.model.CreditsInfo;
import com.brivovo.business.util.ConfigStore;
import com.brivovo.business.parser.CreditsResponse;
import com.brivovo.business.service.ApiUrlBuilder;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

class CreditsLoadTask extends AsyncTask<Object, Object, Boolean> {
    final AppStartActivity activity;

    public CreditsLoadTask(AppStartActivity activity) {
        super();
        this.activity = activity;
    }

    protected Boolean loadCredits(Object... params) {
        Boolean isSuccess = false;
        // With no network the request is skipped and the task reports false.
        if (NetworkUtils.isNetworkAvailable(AppStartActivity.instance)) {
            String url = ApiUrlBuilder.buildUrl("creditsWooInfo");
            try {
                String result = AppUtils.requestGet(url);
                CreditsResponse creditsResponse = new CreditsResponse(result);
                CreditsInfo creditsInfo = creditsResponse.getCreditsInfo();
                // Only code 100 counts as success. Any other code leaves the stored rates
                // untouched and returns false.
                if (creditsResponse.getCode() == 100) {
                    isSuccess = true;
                    ConfigStore.saveCreditsRate(AppStartActivity.instance, creditsInfo.getCreditsRate());
                    ConfigStore.saveWooRate(AppStartActivity.instance, creditsInfo.getWooRate());
                }
            } catch (ClientProtocolException clienExp) {
                clienExp.printStackTrace();
            } catch (IOException ioExp) {
                ioExp.printStackTrace();
            }
        }
        return isSuccess;
    }

    protected void onCreditsLoaded(Boolean success) {
        // The loading indicator is dismissed on success and on failure alike.
        AppUtils.dismissLoading();
        if (success) {
            AppLog.debug(AppStartActivity.TAG, "获取商家哇点积分兑换比成功");
        } else {
            AppLog.debug(AppStartActivity.TAG, "获取商家哇点积分兑换比失败");
        }
        super.onPostExecute(success);
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return loadCredits(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onCreditsLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
