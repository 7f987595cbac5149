package com.drateno.advert.video;

import android.view.View;

/**
 * Tells the listener of a click on the video.
 */
class SurfaceClickListener implements View.OnClickListener
{
    private final Yodo1VPActivity activity;

    SurfaceClickListener(Yodo1VPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.listener != null)
        {
            activity.listener.onVideoClicked();
        }
    }
}
