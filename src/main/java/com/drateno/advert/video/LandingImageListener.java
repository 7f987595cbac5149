package com.drateno.advert.video;

import android.graphics.Bitmap;

import com.drateno.http.rest.OnResponseListener;
import com.drateno.util.common.Logger;

/**
 * Puts the fetched landing image on the close page; a failed fetch leaves the page without it.
 */
class LandingImageListener implements OnResponseListener<Bitmap>
{
    private final Yodo1VPActivity activity;

    LandingImageListener(Yodo1VPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSucceed(int what, Bitmap bitmap)
    {
        activity.frameBitmap = bitmap;
        activity.backgroundImage.setImageBitmap(bitmap);
    }

    @Override
    public void onFailed(int what, Exception exception)
    {
        Logger.debug("Yodo1VP  landing image not loaded: " + exception);
    }
}
