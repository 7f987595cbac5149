/*
 * Runs AdMob interstitial slots. onCreate reads four unit ids from AdvertConfig into keys and
 * builds one InterstitialAd per id, each with a flag at the same index in isLoded.
 * reloadInterstitialAdvert asks every slot that is not yet loaded to load with one shared
 * AdRequest that carries AppLovin, Tapjoy and Vungle extras. Each slot's listener sets its own
 * flag on load and reports to reloadCallback. showIntersititalAdvert walks the slots in order,
 * shows the first flagged one and clears its flag, and reports code 2 when none is ready. onCreate
 * must run first, because the lists and the request are built there.
 */
package com.drateno.advert.interstitial.channel;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.applovin.mediation.AppLovinExtras;
import com.applovin.mediation.ApplovinAdapter;
import com.google.ads.mediation.tapjoy.TapjoyAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.vungle.mediation.VungleInterstitialAdapter;
import com.drateno.advert.ReloadCallback;
import com.drateno.advert.VideoCallback2;
import com.drateno.advert.banner.BannerAdsManager;
import com.drateno.advert.config.AdvertConfig;
import com.drateno.advert.config.AdvertConfig.PlatformType;
import com.drateno.advert.interstitial.InterstitialAdapter;
import com.drateno.common.log.Logger;

import java.util.ArrayList;

public class AdvertAdapteradmob extends InterstitialAdapter {
	/**
	 * Set by the latest reloadInterstitialAdvert; every slot's listener reports load results to
	 * it.
	 */
	ReloadCallback reloadCallback;
	VideoCallback2 intersititalCallback;
	/**
	 * Parallel to isLoded and keys: initAdmob appends to both in slot order, so index i is the
	 * same slot in all three lists.
	 */
	private ArrayList<InterstitialAd> interstitialAds;
	/**
	 * The entry at i is set by slot i's onAdLoaded and cleared when slot i is shown; isLoaded
	 * reads this flag and not the SDK's state.
	 */
	public ArrayList<Boolean> isLoded;
	private ArrayList<String> keys;
	private AdRequest adRequest;
	/**
	 * Slot count; after onCreate this is always 4, because keys gets one entry per config name
	 * even when a value is empty.
	 */
	int ads = 0;
	@Override
	public String getAdvertCode() {
		return "AdMob";
	}
	@Override
	public void reloadInterstitialAdvert(Activity activity,ReloadCallback callback) {
		reloadCallback = callback;
		//初始化的时候，获取ADS是否为空，如果为空的话，我们直接结束，不为空的话，执行下面的 代码
		if (keys==null || keys.size()==0) {
			Logger.error("Admob  APPID  is null");
			// Code 5 with error 0 reports that no ids are configured.
			callback.onFailed(5, 0, "" , getAdvertCode());
		}else {
			for (int i = 0; i < ads; i++) {
	        Logger.debug("admob  请求第  " + (i+1) + " 个广告位");
	        // reloadAdvert skips any slot whose ad the SDK already reports as loaded, so an
	        // unshown ad is not replaced.
	        reloadAdvert( interstitialAds.get(i)  );
	    	}
		}
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		boolean result = false;
		//初始化的时候，获取ADS是否为空，如果为空的话，我们直接结束，不为空的话，执行下面的 代码
		if (keys==null || keys.size()==0) {
			Logger.error("Admob  APPID  is null");
			return result;
		}

		// reloadAdvertForAll only reads the flags and starts no load; it is true once any slot is
		// flagged.
		result = reloadAdvertForAll(interstitialAds);
    return result;
	}

	@Override
	public void showIntersititalAdvert(Activity activity,VideoCallback2 callback) {
		this.intersititalCallback = callback;
		//初始化的时候，获取ADS是否为空，如果为空的话，我们直接结束，不为空的话，执行下面的 代码
		if (keys==null || keys.size()==0) {
			Logger.error("Admob  APPID  is null");
			callback.onCallback(2,"未成功预加载",getAdvertCode());
			return;
		}
	   	for (int i = 0; i >= 0 && i < ads; i++) {
	   		Logger.debug("admob  展示第  " + (i+1) + " 个广告位");
	   		//如果能够展示的话，就进行展示，不再进行下面的请求
	   		if (isLoaded(interstitialAds.get(i), i)) {
	   			interstitialAds.get(i).show();
	   			// The flag is cleared so this ad is not offered again; the slot is not reloaded
	   			// here, and the next reloadInterstitialAdvert loads it.
	   			isLoded.set(i,false);
	   			return;
			}else {
			    Logger.debug("admob第" + (i+1) + "个广告位广告预加载失败");
			    //最后一个广告位也没有预加载出广告，说明展示一定失败
				if(i == ads -1) {
					callback.onCallback(2,"未成功预加载",getAdvertCode());
				}
			}
	   	}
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
		 BannerAdsManager.getInstance().initialize(activity);
		 isLoded = new ArrayList<>();
		 keys = new ArrayList<>();
		 keys.add(AdvertConfig.getConfig(PlatformType.Platform_InterstitialAd, "AdMob","ad_admob_interstitial_id1"));
		 keys.add(AdvertConfig.getConfig(PlatformType.Platform_InterstitialAd, "AdMob","ad_admob_interstitial_id2"));
		 keys.add(AdvertConfig.getConfig(PlatformType.Platform_InterstitialAd, "AdMob","ad_admob_interstitial_id3"));
		 keys.add(AdvertConfig.getConfig(PlatformType.Platform_InterstitialAd, "AdMob","ad_admob_interstitial_id4"));
		 ads = keys.size();
		//初始化的时候，获取ADS是否为空，如果为空的话，我们直接结束，不为空的话，执行下面的 代码
		if (keys==null || keys.size()==0) {
		  Logger.error("Admob  APPID  is null");
		  return;
		}
		Logger.info("Admob Keys : " + keys);
		Bundle extras = new AppLovinExtras.Builder()
				.setMuteAudio(true)
				.build();

		Bundle tapjoyParams = new TapjoyAdapter.TapjoyExtrasBundleBuilder()
				.setDebug(true)
				.build();

		// One request serves every slot and every reload; the Vungle adapter is registered with a
		// null bundle.
		adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(TapjoyAdapter.class, tapjoyParams)
				.addNetworkExtrasBundle(ApplovinAdapter.class, extras)
				.addNetworkExtrasBundle(VungleInterstitialAdapter.class, null).build();
		this.interstitialAds = new ArrayList<InterstitialAd>();

		// Slot i uses keys.get(i), so the order of keys is the order in which slots are tried at
		// show time.
		for (int i = 0; i < ads; i++) {
	    	Logger.debug("admob  初始化第  " + (i + 1) + " 广告  key: " + keys.get(i));
	    	initAdmob( activity,i );
	    }
	}
	@Override
	public void onResume(Activity activity) {
		// Lifecycle events go to the IronSource SDK, not to the AdMob ads.
		IronSource.onResume(activity);
	}
	@Override
	public void onPause(Activity activity) {
		IronSource.onPause(activity);
	}
	@Override
	public void onDestroy(Activity activity) {
		 
	}
    public void reloadAdvert(InterstitialAd ad) {
        if (ad != null && !ad.isLoaded()) {
            ad.loadAd(adRequest);
        }
    }
    
    public boolean reloadAdvertForAll(ArrayList<InterstitialAd> ads) {
        boolean result = false;
        for (int i = 0; i < ads.size(); i++) {
        	if (isLoaded(ads.get(i), i)) {
        		Logger.debug("admob  第  " + (i+1) + " 广告位有广告");
                result = true;
                break;
			}
		}
        return result;
    }
    
    public boolean isLoaded(InterstitialAd ad,int index) {
    	// The answer depends only on the flag at index, which must be a valid slot.
    	if (isLoded.get(index)) {
    		return true;
		}else {
			return false;
		}
    }
	private void initAdmob(Activity activity,final int index) {
		// Called with index equal to the current size, so this appends the slot's initial false
		// flag.
		isLoded.add(index,false);
	    InterstitialAd ad = new InterstitialAd(activity);
	    ad.setAdUnitId(keys.get(index));
	    ad.setAdListener( new AdListener(){

            @Override
            public void onAdLoaded() {
            	 Logger.debug("Advert, AdMob Interstitial onAdLoaded ... " );
            	// index is captured as final, so each listener updates only its own slot's flag.
            	isLoded.set(index,true);
                // 成功预加载
                if (reloadCallback!=null) {
                	reloadCallback.onLoaded(getAdvertCode());
                }
            }
            @Override
            public void onAdClosed() {
                // 展示关闭
                if (intersititalCallback!=null) {
                	intersititalCallback.onCallback(0 ,getAdvertCode());
                }
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger.debug("Advert, Admob Interstitial onAdFailedToLoad, adErrorCode = "+errorCode);
                // 加载失败
                if (reloadCallback!=null) {
                	// Code 6 carries the SDK error code; one reload can produce several onLoaded
                	// and onFailed calls, one per slot that loads.
                	reloadCallback.onFailed(6, errorCode, "异常码： " + errorCode + " 错误信息："+errorCode, getAdvertCode());
                }
            }
            @Override
            public void onAdOpened() {
                // 展示成功一次
                if (intersititalCallback!=null) {
                	// Code 4 on open, 0 on close and 2 on leaving the app all go to the callback
                	// of the latest show.
                	intersititalCallback.onCallback(4 ,getAdvertCode());
                }
            }
            @Override
            public void onAdLeftApplication() {

                // 用户点击后跳出应用程序，比如跳到应用商店或浏览器
                if (intersititalCallback!=null) {
                	intersititalCallback.onCallback(2 ,getAdvertCode());
                }
            }
        });
	    interstitialAds.add(ad);
	}
}
