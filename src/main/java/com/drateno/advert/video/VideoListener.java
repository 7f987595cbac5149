package com.drateno.advert.video;

/**
 * Events of the video player screen.
 */
public interface VideoListener
{
    void onVideoFinish();

    void onVideoShow();

    void onVideoClicked();

    void onVideoClosed();
}
