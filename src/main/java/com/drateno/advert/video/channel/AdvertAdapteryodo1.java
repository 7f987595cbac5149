/*
 * Forwards video ads to the static Yodo1VideoManager. onCreate registers the single VideoListener,
 * reload and show call the manager's load, isLoaded and show, and listener events are turned into
 * VideoCallback2 codes for the most recent show caller. The listener is registered only in
 * onCreate, so events depend on onCreate having run.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;

import com.drateno.advert.VideoCallback2;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.advert.video.Yodo1VideoManager;
import com.drateno.advert.video.VideoListener;
import com.drateno.core.log.Logger;

public class AdvertAdapteryodo1 extends VideoAdapter{


    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void onCreate(Activity activity) {
        Yodo1VideoManager.setListener(callback);
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getAdvertCode() {
        return "Drateno";
    }

    /**
     * Replaced by each show and read by the listener. The listener's null checks cover events that
     * arrive before any show.
     */
    VideoCallback2 adCallback;
    @Override
    public void showVideoAdvert(Activity activity, VideoCallback2 adCallback) {
        Logger.debug("Advert , Drateno  showVideoAdvert");
        this.adCallback=adCallback;
        // Shows only what the manager reports as loaded. Otherwise the caller gets code 2 right
        // away and no listener event follows.
        if (Yodo1VideoManager.isLoaded()) {
            Yodo1VideoManager.show(activity);
        } else {
            adCallback.onError(2, "激励视频广告已过期，请再次请求广告后进行广告展示！", getAdvertCode());
        }
    }


    ReloadCallback reloadCallback;
    @Override
    public void reloadVideoAdvert(final Activity activity, ReloadCallback reloadCallback) {
        this.reloadCallback=reloadCallback;
        Logger.debug("Advert , Drateno  reloadVideoAdvert");
        // The outcome arrives through the listener, which has no load result, so nothing calls
        // reloadCallback.
        Yodo1VideoManager.load(activity);
    }


    /**
     * Maps show to 4, click to 2, finish to 5 and close to 0. A failed show becomes an error with
     * code 2, and the manager's own error code appears only in the message text.
     */
    private VideoListener callback = new VideoListener() {
        @Override
        public void onVideoFinish() {
            if(adCallback!=null) {
                adCallback.onEvent(5, getAdvertCode());
            }
        }

        @Override
        public void onVideoShow() {
            if(adCallback!=null) {
                adCallback.onEvent(4, getAdvertCode());
            }
        }

        // a failed show is reported to the show caller with code 2, as when nothing is loaded
        public void onVideoShowFailed(int errorCode) {
            if(adCallback!=null){
                adCallback.onError(2, "error: " + errorCode, getAdvertCode());
            }
        }

        @Override
        public void onVideoClicked() {
            if(adCallback!=null) {
                adCallback.onEvent(2, getAdvertCode());
            }
        }

        @Override
        public void onVideoClosed() {
            if(adCallback!=null) {
                adCallback.onEvent(0, getAdvertCode());
            }
        }

    };


    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // Uses the same check that showVideoAdvert uses, so true means a show call will reach
        // Yodo1VideoManager.show.
        return Yodo1VideoManager.isLoaded();
    }
}
