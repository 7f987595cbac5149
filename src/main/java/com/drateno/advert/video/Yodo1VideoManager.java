package com.drateno.advert.video;

/**
 * Holds the listener that the video player screen reports to.
 */
public class Yodo1VideoManager
{
    public static VideoListener videoListener;
}
