/*
 * Loads and shows AppLovin SDK interstitials, with the adapter itself registered as the load,
 * display, click and playback listener. reloadInterstitialAdvert asks the ad service for the next
 * interstitial. adReceived stores it in currentAd and reports to the reload callback, and
 * failedToReceiveAd reports code 6. showIntersititalAdvert renders the stored ad in a new dialog,
 * and the display events then send codes 4, 2 and 0 for displayed, clicked and hidden to the show
 * callback.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.sdk.applovin.AppLovinManager;
import com.drateno.advert.interstitial.InterstitialAdapter;

public class AdvertAdapterapplovin extends InterstitialAdapter implements AppLovinAdLoadListener,AppLovinAdDisplayListener,AppLovinAdClickListener,AppLovinAdVideoPlaybackListener{
	/**
	 * Replaced on each reload; load results go to the latest caller.
	 */
	private ReloadCallback callback;
	private VideoCallback2 intersititalCallback;
	private AppLovinAd currentAd;

	@Override
	public String getAdvertCode() {
		return "Applovin";
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		AppLovinManager.getInstance().validate(activity);
	}

	@Override
	public void reloadInterstitialAdvert(Activity activity, ReloadCallback callback) {
		this.callback = callback;
		// The adapter is passed as the load listener, so the result arrives in adReceived or
		// failedToReceiveAd.
		AppLovinSdk.getInstance(activity.getApplicationContext()).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		// True from adReceived until that ad is shown.
		return currentAd != null;
	}

	@Override
	public void showIntersititalAdvert(Activity activity, VideoCallback2 callback) {
		this.intersititalCallback = callback;
		if(currentAd!=null) {
			// A new dialog is built for each show, and the listeners are attached before
			// showAndRender so the display and click events reach this adapter.
			final AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity), activity);
			interstitialAd.setAdDisplayListener(this);
			interstitialAd.setAdClickListener(this);
			interstitialAd.setAdVideoPlaybackListener(this);
			interstitialAd.showAndRender(currentAd);
			// Cleared once shown, so the same ad is not offered again; only a new adReceived sets it.
			currentAd = null;
		}else {
			// Code 2 tells the caller that no received ad was waiting.
			callback.onCallback(2,"未成功预加载",getAdvertCode());
		}
	}

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {
		// This only sets up the SDK; no ad is fetched until reloadInterstitialAdvert is called.
		AppLovinManager.getInstance().initialize(activity);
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
	public void adClicked(AppLovinAd appLovinAd) {
		if(intersititalCallback!=null) {
			intersititalCallback.onCallback(2,getAdvertCode());
		}

	}

	@Override
	public void adDisplayed(AppLovinAd appLovinAd) {
		if(intersititalCallback!=null) {
			intersititalCallback.onCallback(4,getAdvertCode() );
		}
	}

	@Override
	public void adHidden(AppLovinAd appLovinAd) {
		if(intersititalCallback!=null) {
			intersititalCallback.onCallback(0,getAdvertCode() );
		}
	}

	//LOADLISTENER
	@Override
	public void adReceived(AppLovinAd appLovinAd) {
		this.currentAd = appLovinAd;
		if(callback!=null) {
			callback.onLoaded(getAdvertCode());
		}
	}

	@Override
	public void failedToReceiveAd(int errorCode) {
		if(callback!=null) {
			callback.onFailed(6, errorCode, "error: " + errorCode, getAdvertCode());
		}
	}
	@Override
	public void videoPlaybackBegan(AppLovinAd appLovinAd) {

	}

	@Override
	public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentViewed, boolean fullyWatched) {

	}
}
