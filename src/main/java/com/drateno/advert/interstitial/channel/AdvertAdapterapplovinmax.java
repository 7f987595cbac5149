/*
 * Wraps one AppLovin MAX interstitial whose unit id is read from AdvertConfig in onCreate. Without
 * an id no ad object exists, so reloads fail with code 5 and shows fail with code 2. Readiness is
 * taken from the MAX object itself. The listener reports loads and load failures to the reload
 * callback, and display, click, hide and display-failure events to the show callback. It also
 * starts a new load after a load failure, a hide or a display failure.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.config.AdvertConfig.PlatformType;
import com.drateno.advert.sdk.applovin.AppLovinManager;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdapterapplovinmax extends InterstitialAdapter{

	/**
	 * Null until onCreate finds a non-empty id; every method checks it before use.
	 */
	MaxInterstitialAd interstitialAd;
	VideoCallback2 intersititalCallback;
	ReloadCallback callback;

	@Override
	public String getAdvertCode() {
		return "ApplovinMax";
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		AppLovinManager.getInstance().validate(activity);
	}

	@Override
	public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {
		this.callback = callback;
		if(interstitialAd!=null){
			interstitialAd.loadAd();
		}else{
			// Code 5 with error 0 reports that no unit id was configured.
			callback.onFailed(5,0,"ID NULL",getAdvertCode());
		}
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		// Only the MAX object's ready state counts; the adapter keeps no flag of its own.
		return interstitialAd!=null && interstitialAd.isReady();
	}

	@Override
	public void showIntersititalAdvert(Activity activity, VideoCallback2 callback) {
		this.intersititalCallback = callback;
		if(interstitialAd!=null && interstitialAd.isReady()) {
			interstitialAd.showAd();
		}else {
			callback.onCallback(2,"未成功预加载",getAdvertCode());
		}
	}

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {
		AppLovinManager.getInstance().initialize(activity);
		String id = AdvertConfig.getConfig(PlatformType.Platform_InterstitialAd,"ApplovinMax","ad_applovin_interstitial_id");
		if(!TextUtils.isEmpty(id)){
			interstitialAd = new MaxInterstitialAd(id, activity);
			// Attached once here, so every later load and show reports through this listener.
			interstitialAd.setListener(adListener);
		}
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
	private MaxAdListener adListener = new MaxAdListener() {
		@Override
		public void onAdLoaded(MaxAd ad) {
			Logger.info("Applovin Interstitial onAdDisplayed :  "+ ad.getAdUnitId() );
			if (callback!=null) {
				callback.onLoaded(getAdvertCode());
			}
		}
		@Override
		public void onAdLoadFailed(String adUnitId,int error) {
			Logger.info("Applovin Interstitial onAdDisplayed :  "+ adUnitId + "   "+ error );
			if (callback!=null) {
				// The SDK error code is passed through, and the message carries the unit id.
				callback.onFailed(6, error, "error: "+adUnitId, getAdvertCode());
			}
			if(interstitialAd!=null) {
				// The retry starts at once, so one reload can bring several onFailed calls if the
				// loads keep failing.
				interstitialAd.loadAd();
			}
		}
		@Override
		public void onAdDisplayed(MaxAd ad) {
			Logger.info("Applovin Interstitial onAdDisplayed :  "+ ad.getAdUnitId() );
			if(intersititalCallback!=null) {
				intersititalCallback.onCallback(4,getAdvertCode() );
			}
		}
		@Override
		public void onAdHidden(MaxAd ad) {
			Logger.info("Applovin Interstitial onAdHidden :  "+ ad.getAdUnitId() );
			if(intersititalCallback!=null) {
				intersititalCallback.onCallback(0,getAdvertCode());
			}
			if(interstitialAd!=null) {
				// Loading again right after a hide lets the next show find a ready ad without
				// another reload call.
				interstitialAd.loadAd();
			}
		}
		@Override
		public void onAdClicked(MaxAd ad) {
			Logger.info("Applovin Interstitial onAdClicked :  "+ ad.getAdUnitId() );
			if(intersititalCallback!=null) {
				intersititalCallback.onCallback(2,getAdvertCode());
			}
		}
		@Override
		public void onAdDisplayFailed(MaxAd ad,int error) {
			Logger.info("Applovin Interstitial onAdDisplayFailed :  "+ ad.getAdUnitId() );
			if (intersititalCallback!=null) {
				// Display failures go to the show caller with code 2, as when nothing is preloaded.
				intersititalCallback.onCallback(2,"error: "+ad.getAdUnitId(),getAdvertCode());
			}
			if(interstitialAd!=null) {
				// Same refill as after a hide, so a failed display does not leave the slot empty.
				interstitialAd.loadAd();
			}
		}
	};
}
