package com.drateno.advert.video;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Hides the player when the video ends, shows the close page and tells the listener.
 */
class VideoCompletionListener implements MediaPlayer.OnCompletionListener
{
    private final Yodo1VPActivity activity;

    VideoCompletionListener(Yodo1VPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer)
    {
        activity.playerLayout.setVisibility(View.GONE);
        activity.closeLayout.setVisibility(View.VISIBLE);
        if (activity.listener != null)
        {
            activity.listener.onVideoFinish();
        }
    }
}
