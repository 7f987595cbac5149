/*
 * Serves interstitials from an InterstitialAdView under the advert code "Drateno".
 * reloadInterstitialAdvert builds a fresh view and attaches adsCallBack. That listener turns the
 * view's load outcomes into ReloadCallback results and its show, click and close events into
 * VideoCallback2 events. showIntersititalAdvert shows whichever view the latest reload created,
 * and events go to the callbacks stored by the most recent reload and show calls.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.interstitial.InterstitialAdView;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.util.common.Logger;

public class AdvertAdapteryodo1 extends InterstitialAdapter
{
    /**
     * Null until the first reload; each reload replaces it, so a view from an earlier reload no
     * longer receives show calls.
     */
    private InterstitialAdView adView;
    VideoCallback2 adCallback;
    ReloadCallback reloadCallback;

    @Override
    public String getAdvertCode()
    {
        return "Drateno";
    }

    @Override
    public void validateAdsAdapter(Activity activity)
    {

    }

    @Override
    public void onCreateApplication(Application application)
    {

    }

    @Override
    public void onCreate(Activity activity)
    {

    }

    @Override
    public void onResume(Activity activity)
    {

    }

    @Override
    public void onPause(Activity activity)
    {

    }

    @Override
    public void onDestroy(Activity activity)
    {

    }

    @Override
    public void showIntersititalAdvert(Activity activity, VideoCallback2 videoCallback)
    {
        // Stored before showing so that the view's show, click and close events reach this caller.
        this.adCallback = videoCallback;
        Logger.debug("Advert , Drateno  showIntersititalAdvert");
        // Only checks that a reload has happened, not that its load succeeded.
        if (adView != null)
        {
            adView.show(activity);
        } else
        {
            videoCallback.onError(2, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback)
    {
        this.reloadCallback = callback;
        Logger.debug("Advert , Drateno  reloadInterstitialAdvert");
        // Nothing is reported from here; success or failure comes only through adsCallBack.
        adView = new InterstitialAdView(activity);
        adView.setAdListener(adsCallBack);
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity)
    {
        // Always reports loaded, so a missing reload is caught only by the null check in
        // showIntersititalAdvert.
        return true;
    }

    /**
     * Click maps to event 2, show success to 4 and close to 0. A load failure gives code 6
     * with a fixed message, since the listener passes no detail.
     */
    private InterstitialAdView.AdListener adsCallBack = new InterstitialAdView.AdListener()
    {
        @Override
        public void setOnAdClickListener()
        {
            if (adCallback != null)
            {
                adCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void setOnAdCloseListener()
        {
            if (adCallback != null)
            {
                adCallback.onEvent(0, getAdvertCode());
            }
        }

        @Override
        public void setOnAdShowSuccessListener()
        {
            if (adCallback != null)
            {
                adCallback.onEvent(4, getAdvertCode());
            }
        }

        @Override
        public void setOnAdLoadSuccessListener()
        {
            if (reloadCallback != null)
            {
                reloadCallback.onReloadSuccess(getAdvertCode());
            }
        }

        @Override
        public void setOnAdLoadFailedListener()
        {
            if (reloadCallback != null)
            {
                reloadCallback.onReloadFailed(6, 0, "error: null", getAdvertCode());
            }
        }
    };

}
