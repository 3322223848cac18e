/*
 * Robolectric tests that drive PlayerController inside a freshly set-up example activity. They
 * check it through the status text, the latest toast, logged messages and reflection on its
 * private fields. Playback is started through the private startPlayback or startLivePlayback, past
 * the licence check that play() enforces. The player on this classpath never gets beyond
 * preparing, so that is the status each start expects.
 */
package com.quabetia.player;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.media.*;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer.*;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.*;
import com.quabetia.player.renderer.*;
import com.quabetia.player.support.StreamDrmCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Timer;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PlayerControllerTest {

    private static final String PREPARING = "playWhenReady=true, playbackState=preparing";
    private final PlayerExample.ExampleActivity activity =
            Robolectric.buildActivity(PlayerExample.ExampleActivity.class).setup().get();
    private final PlayerController controller = activity.controller;

    // Starts playback behind the licence check.
    private void start(Object... args) throws Exception {
        // Picks the method by argument count: two arguments (uri, type) call startPlayback, three
        // (uri, stream type, type) call startLivePlayback, and every declared method with that
        // name is invoked.
        for (Method m : PlayerController.class.getDeclaredMethods()) {
            if (m.getName().equals(args.length == 2 ? "startPlayback" : "startLivePlayback")) {
                m.setAccessible(true);
                m.invoke(controller, args);
            }
        }
    }

    private <T> T field(String name) {
        return ReflectionHelpers.getField(controller, name);
    }

    private String status() {
        return activity.status.getText().toString();
    }

    private static String logs(String tag) {
        // Joins the messages ShadowLog kept for the tag with commas, in logged order, so endsWith
        // checks the latest entries.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(","));
    }

    @Test
    public void playWithoutLicenceToastsAndMakesNoPlayer() {
        controller.play(Uri.EMPTY, 3);
        assertEquals("License not valid! ------> Please check your license!", getTextOfLatestToast());
        assertNull(field("player"));
    }

    @Test
    public void eachTypeAndProtocolPreparesThroughItsBuilder() throws Exception {
        Class<?>[] builders = {ExtractorRendererBuilder.class, DashRendererBuilder.class, HlsRendererBuilder.class};
        // Types 1, 2 and 3 pick the extractor, DASH and HLS builders in that order, and each start
        // replaces the previous builder.
        for (int type = 1; type <= 3; type++) {
            start(Uri.EMPTY, type);
            assertEquals(PREPARING, status());
            assertSame(builders[type - 1], field("rendererBuilder").getClass());
        }
        // Three arguments route to startLivePlayback, whose STREAM_ALARM must reach the builder's
        // streamType field.
        start(Uri.EMPTY, AudioManager.STREAM_ALARM, 3);
        assertEquals(PREPARING, status());
        assertEquals(AudioManager.STREAM_ALARM, (int) ReflectionHelpers.getField(field("rendererBuilder"), "streamType"));
        // Type 9 matches no builder, so the player stays idle.
        start(Uri.EMPTY, 9);
        assertEquals("playWhenReady=true, playbackState=idle", status());
    }

    @Test
    public void pauseKeepsPlayerHdmiAudioRebuildsItStopReleasesItAndInitializeWorksAgain() throws Exception {
        start(Uri.EMPTY, 3);
        controller.pause();
        assertEquals("playWhenReady=false, playbackState=preparing", status());
        assertNotNull(field("player"));
        Timer paused = field("statusTimer");
        start(Uri.EMPTY, 3);
        // The second start must not register the HDMI audio receiver twice.
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().size());
        Timer playing = field("statusTimer");
        Object player = field("player");
        // An HDMI audio plug broadcast, handled once the main looper idles, must replace the
        // player with a new one that is prepared again.
        activity.sendBroadcast(new Intent(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        ShadowLooper.idleMainLooper();
        assertNotSame(player, field("player"));
        assertEquals(PREPARING, status());
        controller.stop();
        assertNull(field("player"));
        for (Timer timer : new Timer[] {paused, playing}) {
            // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so this
            // proves stop cancelled both timers.
            assertThrows(IllegalStateException.class, () -> timer.schedule(new PlaybackTimerTask(controller), 0));
        }
        controller.initialize();
    }

    @Test
    public void videoSizeSetsLayoutAndAspectRatioAndToggleMute() throws Exception {
        controller.setVideoSize(320, 180);
        assertEquals(180, activity.layout.getLayoutParams().height);
        start(Uri.EMPTY, 3);
        ((ExoPlayerWrapper) field("player")).onVideoSizeChanged(1280, 720, 0, 1f);
        // A 640 x 640 exact measure with a 1280:720 video gives a ratio of 1.78, above the view's
        // 1.0, so the height becomes 640 / 1.78 = 360.
        int size = View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY);
        activity.layout.measure(size, size);
        assertEquals(360, activity.layout.getMeasuredHeight());
        AudioManager audio = activity.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        controller.toggleMute();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        controller.toggleMute();
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void statesErrorsAndId3FramesAreShown() throws Exception {
        start(Uri.EMPTY, 3);
        String[] names = {"idle", "preparing", "buffering", "ready", "ended", "unknown"};
        // States 1 to 5 are ExoPlayer's idle to ended; 6 has no constant and must show as unknown.
        for (int state = 1; state <= 6; state++) {
            controller.onStateChanged(false, state);
            assertEquals("playWhenReady=false, playbackState=" + names[state - 1], status());
            // Each state must also reach the activity's QuabetiaPlayerState callback, which logs
            // its upper-case name under Example.
            assertTrue(logs("Example").endsWith(names[state - 1].toUpperCase()));
        }
        controller.onError(new UnsupportedDrmException(1));
        assertEquals("This device does not support the DRM scheme", getTextOfLatestToast());
        // A secure-decoder initialization failure wrapped in ExoPlaybackException must name its
        // MIME type in the toast.
        controller.onError(new ExoPlaybackException(
                new MediaCodecTrackRenderer.DecoderInitializationException("video/avc", true, null, null)));
        assertEquals("No secure decoder for video/avc", getTextOfLatestToast());
        ((ExoPlayerWrapper) field("player")).onMetadata(
                Arrays.asList(new TxxxFrame("d", "v"), new PrivFrame("o"), new GeobFrame("m", "f", "g")));
        // The three ID3 frame types must be logged under their tag in list order, with their
        // fields.
        assertTrue(logs("AcmeMedia").endsWith("TXXX: description=d, value=v,ID3 TimedMetadata PRIV: owner=o,"
                + "ID3 TimedMetadata GEOB: mimeType=m, filename=f, description=g"));
    }

    @Test
    public void statusTaskTimesOutStalledStateOnly() throws Exception {
        start(Uri.EMPTY, 1);
        PlaybackTimerTask statusTask = field("statusTask");
        // Ready (4) on two runs in a row is exempt from the timeout, so the player survives.
        controller.onStateChanged(true, 4);
        statusTask.run();
        statusTask.run();
        assertNotNull(field("player"));
        // Preparing (2) seen on two runs counts as a stall: the controller toasts, reports ended
        // and releases the player.
        controller.onStateChanged(true, 2);
        statusTask.run();
        statusTask.run();
        assertEquals("Can't play stream. Please verify the url!", getTextOfLatestToast());
        assertTrue(logs("Example").contains("ENDED"));
        assertNull(field("player"));
    }

    @Test
    public void drmCallbackPostsKeyRequestToLicenceServer() throws Exception {
        // Local HTTP server on a free port that echoes the request body, followed by the request
        // path and query.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write(exchange.getRequestBody().readAllBytes());
            exchange.getResponseBody().write(exchange.getRequestURI().toString().getBytes());
            exchange.close();
        });
        server.start();
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        ReflectionHelpers.setField(request, "mData", "key".getBytes());
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/drm";
        // Expected body: the posted data "key", then the path "/drm?provider=acme", which proves
        // both the POST body and the provider parameter.
        assertEquals("key/drm?provider=acme", new String(new StreamDrmCallback(url, "acme").executeKeyRequest(null, request)));
        server.stop(0);
    }
}
