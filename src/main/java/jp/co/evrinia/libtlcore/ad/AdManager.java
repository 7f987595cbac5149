/*
 * Manages three kinds of ads for a Cocos2d-x game on Android: an AdMob banner, an AdMob
 * interstitial and a SponsorPay rewarded video, all held in static fields that every caller
 * shares. Each ad follows the same order of calls: setup, then preload, then show. View and SDK
 * work is posted to the UI thread through runOnUiThread. Results go back to native code on the GL
 * thread through the two native callbacks, with 1 for success and 0 for failure. After an
 * interstitial closes or a video finishes, the class prepares the next ad so the following show
 * can succeed. Video results arrive only when the host activity passes its onActivityResult on to
 * this class.
 */
package jp.co.evrinia.libtlcore.ad;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout.LayoutParams;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.sponsorpay.SponsorPay;
import com.sponsorpay.publisher.SponsorPayPublisher;
import com.sponsorpay.publisher.mbe.SPBrandEngageClient;
import com.sponsorpay.publisher.mbe.SPBrandEngageClientStatusListener.SPBrandEngageClientStatus;
import com.sponsorpay.publisher.mbe.SPBrandEngageRequestListener;

import jp.co.evrinia.libtlcore.constants.RequestCodeConst;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AdManager {
        
    private final static String LOG_TAG = "TLCORE_AD";
    /**
     * Limits retries after consecutive video preload errors: with 3, errors one to three each
     * trigger a new preload, and the fourth error stops retrying.
     */
    private final static int PRELOAD_RETRY_MAX = 3;
    
    public static AdView bannerAd = null;
    public static InterstitialAd interstitialAd = null;
    /**
     * Set true only by onAdLoaded, and reset to false on each setup and preload, so it means the
     * current interstitialAd holds a loaded ad.
     */
    private static boolean canShowInterstitialAd = false;
    /**
     * Activity intent handed over by the SponsorPay offer callback; non-null means a video is
     * ready, and it is cleared after every play.
     */
    public static Intent videoAd = null;
    /**
     * True from startActivityForResult until a matching onActivityResult arrives.
     */
    private static boolean videoAdPlaying = false;
    private static int requestCode = RequestCodeConst.VIDEO_AD;
    /**
     * Counts consecutive video preload errors; any answer other than an error resets it to 0.
     */
    private static int videoAdPreloadFaildCount = 0;
    /**
     * Created lazily on the first preloadVideo and then reused for every later preload request.
     */
    private static SPBrandEngageRequestListener brandEngageRequestListener = null;

    /**
     * Not instantiable; every member is static.
     */
    private AdManager() {}

    /**
     * Builds the banner on the UI thread and adds it over the activity content at bottom centre;
     * bannerAd is set only when that runnable runs, and a preloadBanner call made later from the
     * same thread is queued behind it.
     */
    public static void setupBanner(final String unitId) {
        Log.i(LOG_TAG, String.format("Called setupBanner method. unitId = %s" , unitId));
        
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AdView adview = new AdView(Cocos2dxHelper.getActivity());
                adview.setAdUnitId(unitId);
                adview.setAdSize(AdSize.BANNER);
                
                // Starts hidden so a loaded ad stays off screen until showBanner is called.
                adview.setVisibility(View.INVISIBLE);
                // The banner listener only logs; a failed load is neither retried nor reported to
                // native code.
                adview.setAdListener(new AdListener() {
                    
                    @Override
                    public void onAdLoaded() {
                        Log.i(LOG_TAG, String.format("Banner listener called onAdLoaded."));
                    }
                    
                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        Log.i(LOG_TAG, String.format("Banner listener called onAdFailedToLoad. errorCode = %s", errorCode));
                    }
                    
                    @Override
                    public void onAdOpened() {
                        Log.i(LOG_TAG, String.format("Banner listener called onAdOpened."));
                    }
                    
                    @Override
                    public void onAdClosed() {
                        Log.i(LOG_TAG, String.format("Banner listener called onAdClosed."));
                    }
                    
                    @Override
                    public void onAdLeftApplication() {
                        Log.i(LOG_TAG, String.format("Banner listener called onAdLeftApplication."));
                    }
                });
                
                Cocos2dxHelper.getActivity().addContentView(adview, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER));
                
                // Assigned last, so the other methods see the view only after it is in the layout.
                bannerAd = adview;
            }
        });
    }
    
    public static void preloadBanner() {
        Log.i(LOG_TAG, "Called preloadBanner method.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                // Does nothing if setupBanner's runnable has not yet created the view.
                if (bannerAd != null) {
                    AdRequest request = new AdRequest.Builder().build();
                    bannerAd.loadAd(request);
                }
            }
        });
    }
    
    /**
     * Position 0 moves the banner to top centre and 1 to bottom centre; any other value keeps the
     * current placement and only makes it visible, so showBanner(2) on a fresh banner shows it at
     * the bottom.
     */
    public static void showBanner(final int position) {
        Log.i(LOG_TAG, String.format("Called showBanner method. position = %s" , position));
        
        // Checked on the calling thread, so a call made before the banner exists does nothing.
        if (bannerAd != null) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    switch (position) {
                    case 0: //TOP
                        bannerAd.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER));
                        break;
                    case 1: //BOTTOM
                        bannerAd.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER));
                        break;
                    }
                    bannerAd.setVisibility(View.VISIBLE);
                    // Forces a new layout pass so the changed gravity takes effect.
                    bannerAd.requestLayout();
                }
            });
        }
    }
    
    /**
     * Hides the banner without removing it, so its loaded ad remains and showBanner can reveal it
     * again.
     */
    public static void hideBanner() {
        Log.i(LOG_TAG, String.format("Called hideBanner method."));
        if (bannerAd != null) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    bannerAd.setVisibility(View.INVISIBLE);
                }
            });
        }
    }
    
    /**
     * Creates a fresh InterstitialAd each time. AppLovinSdk.initializeSdk runs on the calling
     * thread, not inside the UI runnable, and it runs again every time onAdClosed calls this
     * method.
     */
    public static void setupInterstitial(final String unitId) {
        Log.i(LOG_TAG, String.format("Called setupInterstitial method. unitId = %s" , unitId));
        
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final InterstitialAd interstitial = new InterstitialAd(Cocos2dxHelper.getActivity());
                interstitial.setAdUnitId(unitId);
                interstitial.setAdListener(new AdListener() {
                    
                    @Override
                    public void onAdLoaded() {
                        Log.i(LOG_TAG, String.format("InterstitialAd listener called onAdLoaded."));
                        canShowInterstitialAd = true;
                    }
                    
                    @Override
                    public void onAdFailedToLoad(final int errorCode) {
                        Log.i(LOG_TAG, String.format("InterstitialAd listener called onAdFailedToLoad. errorCode = %s", errorCode));
                    }
                    
                    @Override
                    public void onAdOpened() {
                        Log.i(LOG_TAG, String.format("InterstitialAd listener called onAdOpened."));
                    }
                    
                    @Override
                    public void onAdClosed() {
                        Log.i(LOG_TAG, String.format("InterstitialAd listener called onAdClosed."));
                        // Rebuilds the interstitial before preloading. Both calls post to the UI
                        // thread in order, so the load request goes to the new object and not the
                        // one just shown.
                        setupInterstitial(unitId);
                        preloadInterstitial();
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // The close of a shown ad is what reports success;
                                // showInterstitial itself only reports failure.
                                AdManager.nativeCallbackInterstitialAd(1);
                            }
                        });
                    }
                });

                interstitialAd = interstitial;
                // Clears the ready flag so a loaded state does not carry over to the new, unloaded
                // object.
                canShowInterstitialAd = false;
            }
        });
        
        AppLovinSdk.initializeSdk(Cocos2dxHelper.getActivity());
    }
    
    public static void preloadInterstitial() {
        Log.i(LOG_TAG, "Called preloadInterstitial method.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (interstitialAd != null) {
                    // Cleared before the request, so a show between this point and onAdLoaded is
                    // refused.
                    canShowInterstitialAd = false;
                    AdRequest request = new AdRequest.Builder().build();
                    interstitialAd.loadAd(request);
                }
            }
        });
    }
    
    /**
     * When an ad is ready it is shown on the UI thread and native code hears 1 later, from
     * onAdClosed. Otherwise 0 is posted to the GL thread at once.
     */
    public static void showInterstitial() {
        Log.i(LOG_TAG, String.format("Called showInterstitial method."));
        if (canShowInterstitial()) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    interstitialAd.show();
                }
            });
        } else {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    AdManager.nativeCallbackInterstitialAd(0);
                }
            });
        }
    }
    
    /**
     * Returns false whenever no interstitial has been set up, whatever the flag holds.
     */
    public static boolean canShowInterstitial() {
        Log.i(LOG_TAG, String.format("Called canShowInterstitial method."));
        return (interstitialAd != null) ? canShowInterstitialAd : false;
    }
    
    /**
     * Turns off SponsorPay's reward notification and starts the SDK with the app id and token,
     * passing null as the second argument; this has to happen before preloadVideo requests offers.
     */
    public static void setupVideo(final String appId, final String securityToken) {
        Log.i(LOG_TAG, String.format("Called setupVideo method. appId=%s", appId));
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SPBrandEngageClient.INSTANCE.setShowRewardsNotification(false);
                SponsorPay.start(appId, null, securityToken, Cocos2dxHelper.getActivity());
            }
        });
    }
    
    /**
     * Skips the request while a video intent is already held, so repeated calls do not replace a
     * ready video. The answer arrives later through the listener.
     */
    public static void preloadVideo() {
        Log.i(LOG_TAG, "Called preloadVideo method.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if (videoAd == null) {
                    if (brandEngageRequestListener == null) {
                        createBrandEngageRequestListener();
                    }
                    SponsorPayPublisher.getIntentForMBEActivity(Cocos2dxHelper.getActivity(), brandEngageRequestListener);
                }
            }
        });
    }
    
    /**
     * Available stores the intent; not available stores nothing and does not retry; an error
     * retries while the count is at most 3. Because only a non-error answer resets the count, once
     * a fifth error arrives, later errors start no retries until an offer or a no-offer answer
     * comes in.
     */
    private static void createBrandEngageRequestListener() {
        brandEngageRequestListener = new SPBrandEngageRequestListener() {
            
            @Override
            public void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity) {
                Log.i(LOG_TAG, String.format("VideoAd listener video ad is available."));
                videoAd = spBrandEngageActivity;
                videoAdPreloadFaildCount = 0;
            }
            
            @Override
            public void onSPBrandEngageOffersNotAvailable() {
                Log.i(LOG_TAG, String.format("VideoAd listener video ad is not available."));
                videoAdPreloadFaildCount = 0;
            }
            
            @Override
            public void onSPBrandEngageError(String errorCode) {
                Log.i(LOG_TAG, String.format("VideoAd listener video ad has an error. errorCode=%s", errorCode));
                videoAdPreloadFaildCount++;
                if (videoAdPreloadFaildCount <= PRELOAD_RETRY_MAX) {
                    preloadVideo();
                }
            }
        };
    }
    
    /**
     * Ready only after the offer callback has stored an intent.
     */
    public static boolean canShowVideo() {
        Log.i(LOG_TAG, String.format("Called canShowVideo method."));
        return videoAd != null;
    }
    
    /**
     * Does nothing when no video is ready, and unlike showInterstitial it sends no failure
     * callback to native code. The outcome arrives through onActivityResult.
     */
    public static void showVideo() {
        Log.i(LOG_TAG, String.format("Called showVideo method."));
        if (canShowVideo()) {
            Cocos2dxHelper.getActivity().runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    videoAdPlaying = true;
                    Cocos2dxHelper.getActivity().startActivityForResult(videoAd, requestCode);
                }
            });
        }
    }
    
    public static boolean isVideoPlaying() {
        Log.i(LOG_TAG, String.format("Called isVideoPlaying method."));
        return videoAdPlaying;
    }
    
    /**
     * Handles only results for the video request code. Success needs both RESULT_OK and an
     * ENGAGEMENT_STATUS extra equal to CLOSE_FINISHED; null data counts as failure.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(LOG_TAG, String.format("Called onActivityResult method. requestCode=%s resultCode=%s", requestCode, resultCode));
        if (requestCode == getRequestCode()) {
            boolean videoSeen = false;
            if (data != null) {
                String statusErrorMessage = data.getStringExtra("ENGAGEMENT_STATUS");
                SPBrandEngageClientStatus clientStatus = SPBrandEngageClientStatus.valueOf(statusErrorMessage);
                Log.i(LOG_TAG, String.format("VideoAd play finished. clientStatus=%s", clientStatus.toString()));
                videoSeen = (clientStatus == SPBrandEngageClientStatus.CLOSE_FINISHED);
            }
            // For example, RESULT_OK with any status other than CLOSE_FINISHED reports 0.
            if ((resultCode == Activity.RESULT_OK) && videoSeen) {
                Log.i(LOG_TAG, String.format("VideoAd play finished. resultCode=%s", resultCode));
                Log.i(LOG_TAG, String.format("VideoAd play successed."));
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.nativeCallbackVideoAd(1);
                    }
                });
            } else {
                Log.i(LOG_TAG, String.format("VideoAd play failed."));
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        AdManager.nativeCallbackVideoAd(0);
                    }
                });
            }
            // Reset on both paths, so the next showVideo needs a fresh offer; with videoAd now
            // null, the preloadVideo call passes its check and requests one.
            videoAdPlaying = false;
            videoAd = null;
            preloadVideo();
        }
    }
    
    /**
     * Returns the code showVideo passes to startActivityForResult, which onActivityResult checks
     * for.
     */
    public static int getRequestCode() {
        return requestCode;
    }
    
    /**
     * Implemented in native code and called only through runOnGLThread in this class; the result
     * is 1 for success and 0 for failure.
     */
    static native void nativeCallbackInterstitialAd(int result);
    static native void nativeCallbackVideoAd(int result);
}
