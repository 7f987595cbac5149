package com.drateno.advert.video;

import android.media.MediaPlayer;

/**
 * Starts playback once the video is prepared and tells the listener that the video shows.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener
{
    private final Yodo1VPActivity activity;

    VideoPreparedListener(Yodo1VPActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer)
    {
        mediaPlayer.start();
        if (activity.listener != null)
        {
            activity.listener.onVideoShow();
        }
    }
}
