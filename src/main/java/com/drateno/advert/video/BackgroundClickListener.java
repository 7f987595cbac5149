package com.drateno.advert.video;

import android.view.View;

/**
 * Tells the listener of a click on the close page's image.
 */
class BackgroundClickListener implements View.OnClickListener
{
    private final Yodo1VPActivity activity;

    BackgroundClickListener(Yodo1VPActivity activity)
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
