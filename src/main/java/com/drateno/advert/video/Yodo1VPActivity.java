/*
 * Full-screen player for a video cached as local_video.mp4 in the app's cache directory, with a
 * countdown ring sized to the video's length and a landing image fetched over HTTP. Playback runs
 * through SurfaceCallback. When the surface is created, the player is reset, given the file,
 * prepared and sought to seekPosition; when it is destroyed, the position is saved and the player
 * stopped. onPause and onResume use resumeFromPause to bring the player layout back in front of
 * the close layout, and onDestroy releases the player.
 */
package com.drateno.advert.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drateno.advert.banner.RequestFactory;
import com.drateno.http.RequestMethod;
import com.drateno.http.rest.CacheMode;
import com.drateno.http.rest.ImageRequest;
import com.drateno.http.rest.RequestQueue;
import com.drateno.util.common.Logger;
import com.drateno.util.common.ResourceHelper;

import java.io.IOException;

public class Yodo1VPActivity extends Activity
{
    private Yodo1CountDownView countDownView;
    private SurfaceView surfaceView;
    private ImageView closeButton;

    RelativeLayout playerLayout;
    RelativeLayout closeLayout;
    ImageView backgroundImage;
    Bitmap frameBitmap;

    MediaPlayer mediaPlayer;
    /**
     * Read once from Yodo1VideoManager when the activity instance is created.
     */
    VideoListener listener = Yodo1VideoManager.videoListener;
    /**
     * Set in onPause when the player layout is showing or the video was playing; onResume clears
     * it and shows the player layout again.
     */
    private boolean resumeFromPause = false;
    private String videoPath = "";
    /**
     * One callback for the activity's life: the holder keeps it once however often onResume adds it.
     */
    private final SurfaceCallback surfaceCallback = new SurfaceCallback();
    /**
     * Playback position in milliseconds, saved by surfaceDestroyed and sought to by
     * surfaceCreated; 0 means play from the start.
     */
    int seekPosition = 0;


    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);


        // Orientation 1, which is also the default when the extra is missing, locks portrait; any
        // other value locks landscape and selects the landscape landing image.
        int orientation = getIntent().getIntExtra("orientation", 1);
        if (orientation == 1)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceHelper.getLayoutId(Yodo1VPActivity.this, "drateno_vp_activity"));

        countDownView = (Yodo1CountDownView) findViewById(ResourceHelper.getId(this, "drateno_view_countdowm"));
        surfaceView = (SurfaceView) findViewById(ResourceHelper.getId(this, "drateno_surfaceview_player"));
        playerLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this, "drateno_rel_player"));
        closeLayout = (RelativeLayout) findViewById(ResourceHelper.getId(this, "drateno_rel_closepage"));
        backgroundImage = (ImageView) findViewById(ResourceHelper.getId(this, "drateno_iv_bgimage"));
        closeButton = (ImageView) findViewById(ResourceHelper.getId(this, "drateno_iv_close"));

        mediaPlayer = new MediaPlayer();

        backgroundImage.setOnClickListener(new BackgroundClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        surfaceView.setOnClickListener(new SurfaceClickListener(this));

        // Fixed file name. If no file is at this path, reading metadata throws, the exception is
        // logged, and the countdown never starts.
        videoPath = getCacheDir().getAbsolutePath() + "/" + "local_video.mp4";

        String imgUrl = orientation == 1 ? "https://media.adsdk.example/ad-test-resource/ad-video-landing-page-portrait.png" : "https://media.adsdk.example/ad-test-resource/ad-video-landing-page-landscape.png";

        // The image loads asynchronously, and LandingImageListener receives the result.
        RequestQueue requestQueue = RequestFactory.newRequestQueue(3);
        ImageRequest request = RequestFactory.createImageRequest(imgUrl, RequestMethod.GET);
        LandingImageListener imageCallback = new LandingImageListener(this);
        request.setCacheMode(CacheMode.DEFAULT);
        requestQueue.add(1, request, imageCallback);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Coming back from a pause shows the player again and hides the close page.
        if (resumeFromPause)
        {
            resumeFromPause = false;
            playerLayout.setVisibility(View.VISIBLE);
            closeLayout.setVisibility(View.GONE);
        }
        try
        {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.addCallback(surfaceCallback);// 自定义的surfaceview通过addCallback添加监听器，就可以获得创建和销毁的情况，分别是surfaceCreated
            // surfaceDestoryed;
            mediaPlayer.setOnPreparedListener(new VideoPreparedListener(Yodo1VPActivity.this));
            mediaPlayer.setOnCompletionListener(new VideoCompletionListener(Yodo1VPActivity.this));

            MediaMetadataRetriever mmMediaMetadataRetriever = new MediaMetadataRetriever();
            mmMediaMetadataRetriever.setDataSource(videoPath);
            String duration = mmMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmMediaMetadataRetriever.release();
            // The metadata duration is in milliseconds and is rounded to whole seconds: 15400
            // gives 15 and 15500 gives 16.
            int timeSecond = (int) Math.round(Double.valueOf(duration) / 1000);
            countDownView.setDuration(timeSecond);
            // Each resume restarts the countdown from the full length, whatever the saved seek
            // position.
            countDownView.startCountdown();
            Logger.debug("Yodo1VP  当前视频总时长 ： " + duration);
            Logger.debug("Yodo1VP  当前视频总时长 ： " + timeSecond);
        } catch (Exception e)
        {
            Logger.debug("Yodo1VP  video not read, no countdown: " + e);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // A visible player layout marks the pause even when the video was not playing.
        if (playerLayout.getVisibility() == View.VISIBLE)
        {
            resumeFromPause = true;
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying())
        {
            try
            {
                mediaPlayer.pause();
                resumeFromPause = true;
            } catch (Exception e)
            {
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        try
        {
            // Stops only if playing; reset and release run in either case, and the field is nulled
            // after release so later null checks skip it.
            if (mediaPlayer != null)
            {
                if (mediaPlayer.isPlaying())
                {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (IllegalStateException e)
        {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key presses return false without reaching super, so the activity's default back
        // handling does not run from here.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    final class SurfaceCallback implements SurfaceHolder.Callback
    {
        /**
         * Captures the enclosing activity so the callbacks read and write its player and saved
         * position.
         */
        private Yodo1VPActivity activity = Yodo1VPActivity.this;
        @Override
        public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
        {

        }

        @Override
        public final void surfaceCreated(SurfaceHolder holder)
        {
            Uri videoUrl = Uri.parse(activity.videoPath);// 将路径转换成Uri
            // 给mediaplayer设置视频播放的显示的surface，
            // 不然只有声音，不会显示图像。
            activity.mediaPlayer.setDisplay(holder);
            // If playback is already running, the new surface is only attached and the player is
            // left as it is.
            if (!activity.mediaPlayer.isPlaying())
            {
                try
                {
                    // Reset first because the player may still hold a source from an earlier
                    // surface; prepare is synchronous, so the seek follows a finished prepare.
                    activity.mediaPlayer.reset();
                    activity.mediaPlayer.setDataSource(activity, videoUrl);

                    activity.mediaPlayer.prepare();

                    // Seeks to the position saved by surfaceDestroyed, or 0 when no position has
                    // been saved.
                    activity.mediaPlayer.seekTo(activity.seekPosition);
                    Logger.debug("Yodo1VP  开始播放 ： " + activity.seekPosition);
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder holder)
        {//destory之前记录一下播放的位置，恢复的时候跳转到当前播放的位置
            // The position is saved only while playing; stop leaves the player needing the reset
            // that surfaceCreated performs.
            if (activity.mediaPlayer.isPlaying())
            {
                activity.seekPosition = activity.mediaPlayer.getCurrentPosition();
                activity.mediaPlayer.stop();
                Logger.debug("Yodo1VP  当前播放市场 ： " + activity.seekPosition);
            }
        }

    }

}
