package com.drateno.advert.video;

import android.view.View;

/**
 * Tells the listener that the player was closed and finishes the screen.
 */
class CloseClickListener implements View.OnClickListener
{
    private final Yodo1VPActivity activity;

    CloseClickListener(Yodo1VPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        if (activity.listener != null)
        {
            activity.listener.onVideoClosed();
        }
        activity.finish();
    }
}
