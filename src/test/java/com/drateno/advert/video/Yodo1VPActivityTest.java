/*
 * Drives Yodo1VPActivity under Robolectric, using shadowed media and a recording listener. The
 * first test plays a cached video through the surface callbacks and the main looper clock, then
 * checks the countdown, the switch to the close page and the order of listener events. The second
 * captures the landing image URL that each orientation extra requests. The third checks that a
 * pause and resume adds no second surface callback and restarts the countdown.
 */
package com.drateno.advert.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Yodo1VPActivityTest {
    /**
     * Listener events in arrival order. JUnit creates a fresh instance for each test method, so
     * the list starts empty in each test.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void playsTheCachedVideoWithACountdownThenClosesFromTheClosePage() throws Exception {
        // The activity is expected to play local_video.mp4 from the cache directory. Sixteen bytes
        // are enough because the shadows below supply the duration and media info for this path.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local_video.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        String path = video.getAbsolutePath();
        // The retriever's 2600 ms feeds the countdown. The player's media info gives the same
        // length with no preparation delay, so completion comes after 2600 ms of looper time.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2600");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(2600, 0));
        // The listener is set before the activity is built, so it is in place when the activity
        // starts reporting.
        Yodo1VideoManager.videoListener = new VideoListener() {
            public void onVideoFinish() { events.add("finish"); }
            public void onVideoShow() { events.add("show"); }
            public void onVideoClicked() { events.add("click"); }
            public void onVideoClosed() { events.add("close"); }
        };

        ActivityController<Yodo1VPActivity> controller = Robolectric.buildActivity(Yodo1VPActivity.class).setup();
        Yodo1VPActivity activity = controller.get();
        Yodo1CountDownView countDown = activity.findViewById(
                activity.getResources().getIdentifier("drateno_view_countdowm", "id", activity.getPackageName()));
        countDown.progress = 0; // Robolectric runs the ring's animation to its end at once: draw its start
        final List<String> drawn = new ArrayList<>();
        // Only drawText calls are recorded, so the list holds just the text the ring paints.
        countDown.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        // For a 2600 ms video, the ring is expected to start at 3.
        assertEquals(List.of("3"), drawn);

        SurfaceView surface = activity.findViewById(
                activity.getResources().getIdentifier("drateno_surfaceview_player", "id", activity.getPackageName()));
        // The fake holder creates no surface by itself, so each registered callback is told of one
        // by hand; playback is expected after that.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Running the pending main-looper work lets preparation finish; VideoPreparedListener then
        // starts playback and reports show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.mediaPlayer.isPlaying());
        // The click reaches SurfaceClickListener and adds click.
        surface.performClick();

        // Three seconds passes the 2600 ms length, so VideoCompletionListener swaps the player for
        // the close page and reports finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.playerLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.closeLayout.getVisibility());

        // The close button reports close and finishes the activity, which completes the expected
        // order: show, click, finish, close.
        activity.findViewById(activity.getResources().getIdentifier("drateno_iv_close", "id", activity.getPackageName()))
                .performClick();
        assertEquals(List.of("show", "click", "finish", "close"), events);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void requestsTheLandingImageOfTheScreensOwnOrientation() throws Exception {
        // Holds the paths noted by the proxy selector. poll waits up to 10 seconds because the
        // request may be sent from a thread other than the test's.
        final BlockingQueue<String> requested = new LinkedBlockingQueue<>();
        ProxySelector proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // notes the URL and goes no further: no network
            // Throwing from select stops the request before any connection is made.
            public List<Proxy> select(URI uri) { requested.add(uri.getPath()); throw new IllegalStateException("offline"); }
            public void connectFailed(URI uri, SocketAddress address, IOException e) {}
        });
        try {
            for (String orientation : new String[] {"portrait", "landscape"}) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), Yodo1VPActivity.class)
                        .putExtra("orientation", orientation.equals("portrait") ? 1 : 2);
                Robolectric.buildActivity(Yodo1VPActivity.class, intent).create();
                assertEquals("/ad-test-resource/ad-video-landing-page-" + orientation + ".png",
                        requested.poll(10, TimeUnit.SECONDS));
            }
        } finally {
            // Restored so that later tests get normal proxy selection.
            ProxySelector.setDefault(proxies);
        }
    }

    @Test
    public void aResumeSetsUpThePlayerOnceAndRestartsTheCountdownAlone() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock, as on a device
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local_video.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        // setup creates, starts and resumes the activity, so the first countdown of the 3000 ms
        // video starts here.
        ActivityController<Yodo1VPActivity> controller = Robolectric.buildActivity(Yodo1VPActivity.class).setup();
        Yodo1VPActivity activity = controller.get();
        for (int step = 1; step <= 40; step++) { // 4 s, a frame each 100 ms: past the first countdown's end
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // At 2 s, inside the 3 s countdown, the activity is paused and resumed. The restarted
            // countdown then runs until about 5 s, so it is still running at 4 s.
            if (step == 20) {
                controller.pause().resume();
            }
        }

        View countDown = activity.findViewById(
                activity.getResources().getIdentifier("drateno_view_countdowm", "id", activity.getPackageName()));
        assertFalse(countDown.isClickable()); // the second countdown still runs
        SurfaceView surface = activity.findViewById(
                activity.getResources().getIdentifier("drateno_surfaceview_player", "id", activity.getPackageName()));
        // A single callback after the resume shows that resuming did not register the player's
        // surface callback a second time.
        assertEquals(1, shadowOf(surface).getFakeSurfaceHolder().getCallbacks().size());
    }
}
