/*
 * Places a banner ad view at the bottom of the game activity's content view and lets static calls
 * from the game show or hide it. setupBannerAd builds the view on the UI thread, sizes it,
 * attaches it to the root content view and starts loading while it stays hidden. showBannerAd and
 * hideBannerAd then toggle visibility and auto-refresh on the same static adView. Each call posts
 * its work to the UI thread, so the calls run in the order they were made, and setupBannerAd must
 * come first. The shared instance serves as the ad listener and mostly logs events.
 */
package jp.co.evrinia.libtlcore.max;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

import org.cocos2dx.lib.Cocos2dxHelper;

public class MaxBannerImpl implements MaxAdViewAdListener {

    private static MaxBannerImpl manager = new MaxBannerImpl();
    private MaxAdView mBanner = null;

    public static void hideBannerAd() {
        Log.i("MAX", "BannerAd will hide.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // GONE takes the banner out of layout, and stopping auto-refresh halts the SDK's
                // timed reloads while it is hidden.
                adView.setVisibility(View.GONE);
                adView.stopAutoRefresh();
            }
        });
    }

    public static void setupBannerAd(final String adUnitId) {
        Log.i("MAX", "BannerAd will setup.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {

            public void run() {
                // A new view replaces any earlier adView reference, and the instance from
                // getInstance receives its load and display events.
                adView = new MaxAdView( adUnitId, Cocos2dxHelper.getActivity() );
                adView.setListener(getInstance());

                boolean isTablet = AppLovinSdkUtils.isTablet(Cocos2dxHelper.getActivity());
                // Height is 90 dp on tablets and 50 dp otherwise, converted to pixels; at a
                // density of 2.0 a phone banner is 100 px tall.
                int heightPx = AppLovinSdkUtils.dpToPx(Cocos2dxHelper.getActivity(), isTablet ? 90 : 50);

                // Width fills the parent, and bottom gravity pins the banner to the lower edge of
                // the content layout.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx);
                params.gravity = Gravity.BOTTOM;
                adView.setLayoutParams( params );


                ViewGroup rootView = Cocos2dxHelper.getActivity().findViewById( android.R.id.content );
                // The banner is added as an extra child of the content view, so it sits over the
                // game view instead of resizing it.
                rootView.addView( adView );

                // Load the first ad while the banner stays hidden
                adView.setVisibility(View.GONE);
                adView.loadAd();
            }
        });
    }

    public static void showBannerAd() {
        Log.i("MAX", "BannerAd will show.");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Makes the banner visible again and resumes auto-refresh, undoing hideBannerAd.
                adView.setVisibility(View.VISIBLE);
                adView.startAutoRefresh();
            }
        });
    }

    private MaxAdView getBanner() {
        return mBanner;
    }

    private static MaxBannerImpl getInstance() {
        return manager;
    }
    private void setBanner(MaxAdView mBanner) {
        this.mBanner = mBanner;
    }

    /**
     * Shared banner view, written by setupBannerAd and read by show and hide, all on the UI
     * thread; it stays null until the posted setup has run.
     */
    private static MaxAdView adView;

    @Override
    public void onAdLoaded(final MaxAd ad) {
        Log.d("MAX", "BannerAd did load.");
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        Log.d("MAX", "BannerAd did fail to load.");
        destroyBannerAd();
    }

    @Override
    public void onAdClicked(final MaxAd ad) {
        Log.d("MAX", "BannerAd did clicked.");
    }

    @Override
    public void onAdDisplayed(final MaxAd ad) {
        Log.d("MAX", "BannerAd did displayed.");
    }

    @Override
    public void onAdHidden(final MaxAd ad) {
        Log.d("MAX", "BannerAd did hidden.");
    }

    @Override
    public void onAdExpanded(final MaxAd ad) {
        Log.d("MAX", "BannerAd did expand.");
    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {
        Log.d("MAX", "BannerAd did collapsed.");
    }

    @Override
    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
        Log.d("MAX", "BannerAd did faild to display.");
    }

    public void destroyBannerAd() {
    }

}
