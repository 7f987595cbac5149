/*
 * Adapts Facebook Audience Network rewarded video to the VideoAdapter contract. onCreate reads the
 * placement id into FacebookConfig.videoId. reloadVideoAdvert builds and loads a fresh
 * RewardedVideoAd, and showVideoAdvert plays it on the UI thread once the SDK reports it loaded.
 * The shared adListener turns SDK callbacks into events: load results go to the callback saved by
 * the latest reload, and playback events go to the callback saved by the latest show. onCreate
 * must run first, because both reload and show report failure while the id is empty.
 */
package com.drateno.advert.video.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.platform.facebook.FacebookAdManager;
import com.drateno.advert.platform.facebook.FacebookConfig;
import com.drateno.advert.video.VideoAdapter;
import com.drateno.common.log.Logger;

public class AdvertAdapterfacebook extends VideoAdapter {

	/**
	 * Saved by each show; the listener sends close, completion, click and impression events here,
	 * so a later show takes over events from an ad still playing.
	 */
	VideoCallback2 videoCallback;
	/**
	 * Saved by each reload; the listener sends load success and load errors here.
	 */
	ReloadCallback reloadCallback;
	RewardedVideoAd rewardedVideoAd = null;
	/**
	 * Set true on load success and false on show, completion or error. videoAdvertIsLoaded logs it
	 * but takes its answer from the SDK.
	 */
	boolean isLoaded = false;

	@Override
	public void showVideoAdvert(final Activity activity , final VideoCallback2 callback) {
		videoCallback = callback;
		Logger.info("FaceBook, showRewardVideo ...");

		// With no id nothing is queued, and event 2 carries the reason back to the caller
		// synchronously.
		if(TextUtils.isEmpty(FacebookConfig.videoId)) {
			Logger.error("Facebook  videoId  is null");
			videoCallback.onEvent(2,"Facebook  videoId  is null",getAdvertCode());
			return;
		}
		// The readiness check and the show both run on the UI thread. When nothing is loaded,
		// event 2 reports that no preload succeeded.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (videoAdvertIsLoaded(activity)) {
					rewardedVideoAd.show();
				}else{
					if (videoCallback != null){
						videoCallback.onEvent(2,"未成功预加载",getAdvertCode());
					}
				}
			}
		});

		isLoaded = false;
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		FacebookAdManager.getInstance().init(activity);
	}

	@Override
	public void reloadVideoAdvert(Activity activity,ReloadCallback callback) {

		reloadCallback = callback;
		Logger.info("FaceBook, reloadVideoAdvert ...");
		if (TextUtils.isEmpty(FacebookConfig.videoId)) {
			Logger.error("Facebook  videoId  is null");
			callback.onReloadError(5,0,"",getAdvertCode());
			return;
		}
		// Any previous ad is destroyed before it is replaced, so each reload starts one fresh
		// request wired to the same listener.
		if (rewardedVideoAd != null){
			rewardedVideoAd.destroy();
			rewardedVideoAd = null;
		}
			rewardedVideoAd = new RewardedVideoAd(activity,FacebookConfig.videoId);
			rewardedVideoAd.setAdListener(adListener);
			rewardedVideoAd.loadAd();
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		Logger.info("FaceBook, videoAdvertIsLoaded = "+isLoaded);
		// True only after a reload has created an ad and the SDK says it finished loading.
		return rewardedVideoAd != null && rewardedVideoAd.isAdLoaded();
	}

	@Override
	public String getAdvertCode() {
		return "FaceBook";
	}


	@Override
	public void onCreateApplication(Application application) {}

	@Override
	public void onCreate(Activity activity) {
		// Reads this platform's video key from the video ad config; both reload and show refuse to
		// run while it is empty.
		FacebookConfig.videoId = AdvertConfig.getAdConfig(AdvertConfig.PlatformType.Platform_VideoAd,"FaceBook","ad_facebook_video_key");
		if (TextUtils.isEmpty(FacebookConfig.videoId)) Logger.error("AdConfigFaceBook.VIDEO_ID is null");
	}

	@Override
	public void onResume(Activity activity) {

	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		// Releases the SDK ad and clears the field, so a later videoAdvertIsLoaded answers false
		// until the next reload.
		if (rewardedVideoAd != null){
			rewardedVideoAd.destroy();
			rewardedVideoAd = null;
		}
	}

	/**
	 * One listener serves every RewardedVideoAd this adapter creates. Close sends event 0,
	 * completion 5, impression 4 and click 2. A load error becomes reload error 6 with the SDK's
	 * code and message.
	 */
	private RewardedVideoAdListener adListener = new RewardedVideoAdListener(){

		@Override
		public void onRewardedVideoClosed() {
			Logger.info("FaceBook onRewardedVideoClosed ");
			if (videoCallback != null){
				videoCallback.onEvent(0,getAdvertCode());
			}

		}

		/*
		视频播放完成
		 */
		@Override
		public void onRewardedVideoCompleted() {
			if (videoCallback != null){
				videoCallback.onEvent(5,getAdvertCode());
			}
			isLoaded = false;
		}

		/*
		加载失败
		 */
		@Override
		public void onError(Ad ad, AdError adError) {
			Logger.error("FaceBook Error = " + adError.getErrorMessage());
			isLoaded = false;
			if (reloadCallback != null){
				reloadCallback.onReloadError(6,adError.getErrorCode(),adError.getErrorMessage(),getAdvertCode());
			}
		}

		@Override
		public void onAdLoaded(Ad ad) {
			isLoaded = true;
			if (reloadCallback != null){
				reloadCallback.onAdLoaded(getAdvertCode());
			}
		}

		@Override
		public void onAdClicked(Ad ad) {
			if (videoCallback != null){
				videoCallback.onEvent(2,getAdvertCode());
			}
		}

		@Override
		public void onLoggingImpression(Ad ad) {
			//开始播放的回调
			if (videoCallback != null){
				videoCallback.onEvent(4,getAdvertCode());
			}
		}

	};


}
