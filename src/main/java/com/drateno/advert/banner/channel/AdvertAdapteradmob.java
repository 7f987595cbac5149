/*
 * Shows one AdMob banner through BannerAdsManager. onCreate reads the unit id from AdvertConfig,
 * builds a single AdRequest and starts loading one AdView. The load listener sets isLoaded, which
 * hasLoadBanner reports and which showBanner checks before it hands the view and the stored
 * alignment to BannerAdsManager. initBanner builds a view only when none exists, so a new load
 * starts only after removeBanner or after a load fails on a view that never loaded. The pause,
 * resume and destroy lifecycle calls go to the current view.
 */
package com.drateno.advert.banner.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.banner.BannerAdapter;
import com.drateno.advert.banner.BannerAdsManager;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.config.AdvertConfig.PlatformType;
import com.drateno.common.log.Logger;

public class AdvertAdapteradmob extends BannerAdapter {
	/**
	 * Static, so it is set by onCreate and read by initBanner and showBanner; an empty value stops
	 * both the show and the load.
	 */
	public static String UnitId  ="";
	/**
	 * Set by onAdLoaded and cleared only by removeBanner; hideBanner leaves it set, so a hidden
	 * banner can be shown again without a new load.
	 */
	boolean isLoaded = false;
	private AdView mAdView;
	private Activity activity;
	private AdRequest adRequest;
	VideoCallback2 callback;
	/**
	 * Alignment passed to BannerAdsManager.show; setBannerAlign replaces it, and the new value
	 * applies at the next show.
	 */
	private int align = 34;
	/**
	 * True between a showBanner with a unit id and the next hideBanner or removeBanner.
	 */
	boolean showTag = false;
	@Override
	public void showBanner(Activity activity, VideoCallback2 callback) {
		this.callback = callback;
		if (TextUtils.isEmpty(UnitId)){
			Logger.error("AdMob  UnitId  is null");
			// Code 0 with a reason string tells the caller that nothing was shown.
			callback.onCallback(0,"showBannerFailed",getAdvertCode());
        }else {
        	showTag = true;
        	// If no load has finished, the caller gets a failure callback instead; when no view is
        	// loading (removed, or its load failed), a new one is built and loaded for a later show.
        	if (isLoaded){
        		Logger.info("AdMob showBanner ");
				BannerAdsManager.show(activity,mAdView,align);
        		// Code 4 is sent only after the loaded view has been handed to BannerAdsManager.
        		callback.onCallback(4 ,getAdvertCode());
        	}else {
        		Logger.info("AdMob showBanner  error");
        		callback.onCallback(0,"onAdFailedToLoad",getAdvertCode());
        		initBanner(activity);
        	}
        }
	}

	@Override
	public void removeBanner(Activity activity) {
		showTag = false;
		// With the view destroyed and the flag cleared, the next showBanner reports a failure and
		// starts a fresh load.
		isLoaded = false;
		Logger.info("AdMob removeBanner ");
		if(mAdView!=null){
			mAdView.destroy();
			mAdView=null;
		}
	}

	@Override
	public void hideBanner(Activity activity) {
		showTag = false;
		Logger.info("AdMob hideBanner ");
		if(mAdView!=null){
			BannerAdsManager.hide(mAdView);
		}
	}

	@Override
	public void setBannerAlign(Activity activity, int align) {
		this.align = align;
		Logger.info("AdMob setBannerAlign");
		// initBanner does nothing while a view exists, so changing the alignment never reloads a
		// banner that is already loaded.
		initBanner(activity);
	}

	@Override
	public boolean hasLoadBanner() {
		return this.isLoaded;
	}

	@Override
	public String getAdvertCode() {
		return "AdMob";
	}

	@Override
	public void validateAdsAdapter(Activity activity) {
		BannerAdsManager.getInstance().validate(activity);
	}

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		BannerAdsManager.getInstance().initialize(activity);
		// If this is empty, adRequest stays null and no view is built, so hasLoadBanner stays
		// false.
		UnitId = AdvertConfig.getConfig(PlatformType.Platform_BannerAd, "AdMob", "ad_admob_banner_unitId");
		if(TextUtils.isEmpty(UnitId)){
			Logger.error("AdMob  Banner UnitId null");
            return;
        }
		// Built once and reused by every load that initBanner starts.
		adRequest = new AdRequest.Builder().build();
		initBanner(activity);
	}
	private void initBanner(Activity activity) {
		if(TextUtils.isEmpty(AdvertAdapteradmob.UnitId)){
			Logger.error("AdMob  UnitId  is null");
            return;
        }
        // The null check keeps this to one view and one load at a time; an existing view is never
        // asked to load again here.
        if (mAdView == null){
			mAdView = new AdView(activity);
			mAdView.setAdUnitId(UnitId);
			mAdView.setAdSize(AdSize.BANNER);
			mAdView.setAdListener(adListener);     
			mAdView.loadAd(adRequest);   
        }
        
	}
	private AdListener adListener = new AdListener() {
		@Override
		public void onAdLoaded() {
			// This is the only place the flag becomes true.
			isLoaded = true;
			Logger.info("Admob onAdLoaded" );
		}
		@Override
		public void onAdFailedToLoad(int adError) {
			Logger.debug("Admob onAdFailedToLoad");
			if (showTag) { 
	            if (callback!=null) {
					showTag = false;
	            }
			}
			// A view that never loaded is dropped, so the next showBanner builds and loads a new one.
			if (!isLoaded && mAdView!=null) {
				mAdView.destroy();
				mAdView=null;
			}
		}
		@Override
		public void onAdOpened() {
			Logger.info("Admob onAdOpened" );
			
		}
		@Override
		public void onAdLeftApplication() {
			if (callback!=null) {
	            // Code 2 is sent when a click takes the user out of the app.
	            callback.onCallback(2 ,getAdvertCode());
	        }
		}
		@Override
		public void onAdClosed() {
			if (callback!=null) {
				// Code 0 is sent when the opened ad is closed.
				callback.onCallback(0 ,getAdvertCode());
			}
		}
	};
	@Override
	public void onResume(Activity activity) {
		if(mAdView!=null){
    		mAdView.resume();
    	}	
	}

	@Override
	public void onPause(Activity activity) {
		if(mAdView!=null){
    		mAdView.pause();
    	}
	}
	@Override
	public void onDestroy(Activity activity) {
		if(mAdView!=null){
    		mAdView.destroy();
    	}
	}

}
