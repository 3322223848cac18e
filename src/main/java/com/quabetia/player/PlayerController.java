/*
 * Plays a media URI on a SurfaceView through an ExoPlayerWrapper, but only after a license lookup
 * and a package-name check pass. initialize registers the surface callback and sets the flag that
 * play, playWithType, stop and pause all require. Each start cancels the old Timer, schedules a
 * new PlaybackTimerTask, rebuilds the player, attaches a renderer builder chosen from integer
 * codes, and turns on play-when-ready. Player callbacks come back to this object. State changes
 * update the QuabetiaPlayerState, the status task and the status TextView, errors become toasts,
 * and an audio capability change rebuilds the player around the stored renderer builder.
 */
package com.quabetia.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.license.LicenseExpiredException;
import com.license.LicenseInfo;
import com.license.LicenseManager;
import com.license.LicenseNotFoundException;
import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.quabetia.player.listener.PlayerListener;
import com.quabetia.player.listener.RendererBuilder;
import com.quabetia.player.listener.QuabetiaPlayerState;
import com.quabetia.player.renderer.DashRendererBuilder;
import com.quabetia.player.renderer.ExtractorRendererBuilder;
import com.quabetia.player.renderer.HlsRendererBuilder;
import com.quabetia.player.support.EventLogger;
import com.quabetia.player.support.StreamDrmCallback;

import java.util.List;
import java.util.Timer;

import quabetia.com.streamaxialib.R;

/**
 * A single object takes the surface, audio-capability, caption, ID3, timer and player callbacks;
 * it registers itself with the surface holder and with each new player in createPlayer.
 */
class PlayerController implements SurfaceHolder.Callback,
        AudioCapabilitiesReceiver.Listener,
        ExoPlayerWrapper.CaptionListener,
        ExoPlayerWrapper.Id3MetadataListener,
        PlaybackTimerTask.EventListener,
        PlayerListener {

    private AspectRatioFrameLayout aspectRatioLayout;
    /**
     * This is null before the first start and after release; createPlayer assigns a fresh instance
     * each time playback starts.
     */
    private ExoPlayerWrapper player;

    /**
     * This is taken from the current player in createPlayer; stop and pause only read it after
     * checking that player is non-null.
     */
    private PlayerControl playerControl;
    private QuabetiaPlayerState playerState;
    private EventLogger statsListener;

    private Context context;
    private TextView statusText;
    /**
     * This is recreated on every start; onStateChanged forwards playback states to it, so it has
     * to exist before the player reports any state.
     */
    private PlaybackTimerTask statusTask;
    private Timer statusTimer;
    private SurfaceView surfaceView;

    /**
     * createPlayer sets this and clears it at once, and onError sets it again.
     */
    private boolean prepareNeeded;
    /**
     * Only initialize sets this; play, playWithType, stop and pause just log an error while it is
     * false.
     */
    private boolean initialized = false;
    private boolean unused = false;

    /**
     * toggleMute stores the music-stream volume here before muting and restores it when unmuting.
     */
    private int savedVolume;

    private LicenseInfo licenseInfo;

    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;

    /**
     * This keeps the last builder handed to the player so onAudioCapabilitiesChanged can attach it
     * to a rebuilt player.
     */
    private RendererBuilder rendererBuilder;

    /**
     * The constructor only stores references and ignores the uri argument; no player, timer or
     * surface callback exists until initialize and play run.
     */
    public PlayerController(SurfaceView surfaceView, AspectRatioFrameLayout aspectRatioLayout,
                     TextView statusText, QuabetiaPlayerState state, Context context, Uri uri) {

        this.surfaceView = surfaceView;
        this.aspectRatioLayout = aspectRatioLayout;
        this.statusText = statusText;
        this.context = context;
        this.playerState = state;
    }


    /**Init the player view*/
    public void initialize() {
        registerSurfaceCallback();
        // On a first call both player and receiver are null, so this does nothing; on later calls
        // it tears down the current player.
        release();
        initialized = true;
    }


    /**Play method*/
    void play(Uri src, int type) {

        // checkLicense has to run first because it fills licenseInfo, which isLicensedPackage then
        // reads.
        if(checkLicense()) {
            if(isLicensedPackage(context, licenseInfo)) {
                if(initialized) {
                    if(player == null) {
                        startPlayback(src, type);
                    } else {
                        // A player that is already playing is left alone; a paused or idle one is
                        // thrown away and rebuilt by startPlayback, not resumed.
                        if(player.isPlaying()) {
                            Log.w("AcmeMedia", "-----> The player is already playing! <-----");
                        } else {
                            startPlayback(src, type);
                        }
                    }
                } else {
                    Log.e("AcmeMedia", "----> call initRTMPExoPlayer before play/stop!! <----");
                }
            } else {
                Log.e("AcmeMedia", "Please chek your package name! Expected : " + licenseInfo.getPackageName() + "found:" + context.getPackageName());
                Toast.makeText(context, "Package name not valid!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("AcmeMedia", "License not valid! ------> Please check your license!");
            Toast.makeText(context, "License not valid! ------> Please check your license!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * This uses the same license, package and initialized gates as play, but protocol picks the
     * builder class and type is passed on as the stream type.
     */
    void playWithType(Uri src, int type, int protocol){

        if(checkLicense()) {
            if(isLicensedPackage(context, licenseInfo)) {
                if (initialized) {
                    if (player == null) {
                        startLivePlayback(src, type, protocol);
                    } else {
                        if(player.isPlaying()) {
                            Log.w("AcmeMedia", "-----> The player is already playing! <-----");
                        } else {
                            startLivePlayback(src, type, protocol);
                        }
                    }
                } else {
                    Log.e("AcmeMedia", "----> call initRTMPExoPlayer before play/stop!! <----");
                }
            } else {
                Log.e("AcmeMedia", "Please chek your package name! Expected : " + licenseInfo.getPackageName() + "found:" + context.getPackageName());
                Toast.makeText(context, "Package name not valid!", Toast.LENGTH_SHORT).show();
            }
        } else {
            Log.e("AcmeMedia", "License not valid! ------> Please check your license!");
            Toast.makeText(context, "License not valid! ------> Please check your license!", Toast.LENGTH_LONG).show();
        }

    }


    /**Check the license validation*/
    private boolean checkLicense(){
        // Only the not-found and expired exceptions are caught; on those, licenseInfo keeps
        // whatever an earlier successful lookup stored.
        boolean isValid = false;

        LicenseManager licenseManager = LicenseManager.getInstance();

        try {
            licenseInfo = licenseManager.getLicense(context);
            isValid = true;
        } catch (LicenseNotFoundException e) {
            Log.e("AcmeMedia", "License not found!");
        } catch (LicenseExpiredException e) {
            Log.e("AcmeMedia", "License expired! ------> Please contact the supplier!");
        }

        return isValid;
    }


    /**Start the playback, the status task runs every 12 seconds*/
    private void startPlayback(Uri src, int type){
        // The old timer is cancelled so that only one status task runs against the new player.
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        statusTask = new PlaybackTimerTask(this);
        statusTimer = new Timer();
        // The first run happens at once (delay 0) and then repeats every 12000 ms at a fixed rate.
        statusTimer.scheduleAtFixedRate(statusTask, 0, 12000);
        // createPlayer has to come before preparePlayer, which calls into the new player.
        createPlayer();
        preparePlayer(src, type);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        player.setPlayWhenReady(true);
    }

    /**Start the playback with a stream type, the status task runs every second*/
    private void startLivePlayback(Uri src, int type, int protocol){
        if (statusTimer != null) {
            statusTimer.cancel();
        }
        statusTask = new PlaybackTimerTask(this);
        statusTimer = new Timer();
        // The first run happens after 1000 ms and then every 1000 ms, far more often than the 12 s
        // rate in startPlayback.
        statusTimer.schedule(statusTask, 1000, 1000);
        createPlayer();
        preparePlayerWithType(src, type, protocol);
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
        player.setPlayWhenReady(true);
    }

    /**Prepare the player*/
    private void createPlayer() {
        // Any earlier player and audio receiver are freed before new ones replace the field
        // references.
        release();
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(context, this);
        audioCapabilitiesReceiver.register();
        player = new ExoPlayerWrapper();
        player.addListener(this);
        player.setCaptionListener(this);
        player.setMetadataListener(this);
        prepareNeeded = true;
        statsListener = new EventLogger();
        statsListener.startSession();
        player.addListener(statsListener);
        player.setInfoListener(statsListener);
        player.setInternalErrorListener(statsListener);

        playerControl = player.getPlayerControl();
        // prepareNeeded was set true a few lines above, so this branch always runs here, and
        // prepare is called before preparePlayer attaches a renderer builder.
        if (prepareNeeded) {
            player.prepare();
            prepareNeeded = false;
        }
        // If the surface does not exist yet, surfaceCreated attaches it later.
        player.setSurface(surfaceView.getHolder().getSurface());
    }

    private void preparePlayer(Uri src, int type) {
        // The assignment inside the call also stores the builder in the field for reuse on an
        // audio capability change.
        player.setRendererBuilder(rendererBuilder = createSource(src, type));
    }

    private void preparePlayerWithType(Uri src, int type, int protocol) {
        player.setRendererBuilder(rendererBuilder = createSourceWithType(src, type, protocol));
    }

    /**Stop the player*/
    void stop() {
        if(initialized) {
            // This acts only while playing: a paused player is neither released nor has its timer
            // cancelled here.
            if (player != null && playerControl.isPlaying()) {
                player.setPlayWhenReady(false);
                statusTimer.cancel();
                release();
            }
        } else {
            Log.e("AcmeMedia", "----> call initRTMPExoPlayer before play/stop!! <----");
        }
    }

    /**Pause the player*/
    void pause() {
        if(initialized) {
            if (player != null && playerControl.isPlaying()) {
                // Player and timer stay alive; a later play call sees a player that is not playing
                // and rebuilds it through startPlayback.
                player.setPlayWhenReady(false);
            }
        } else {
            Log.e("AcmeMedia", "----> call initRTMPExoPlayer before play/stop!! <----");
        }
    }


    /**
     * This is safe to call repeatedly; the player and statsListener are freed together because
     * createPlayer creates them together, while statusTimer is left to the callers.
     */
    private void release() {
        if (audioCapabilitiesReceiver != null) {
            audioCapabilitiesReceiver.unregister();
            audioCapabilitiesReceiver = null;
        }
        if (player != null) {
            player.release();
            player = null;
            statsListener.endSession();
            statsListener = null;
        }
    }

    /*-------METHODS FOR CREATE SOURCES--------*/

    private RendererBuilder createSource(Uri uri, int type) {

        String userAgent = Util.getUserAgent(context, "libexoplayer");

        RendererBuilder source = null;

        // Type 1 gives an extractor builder, 2 gives DASH with a StreamDrmCallback built from the
        // URI string, and 3 gives HLS; any other value returns null.
        switch (type) {
            case 1:
                source = new ExtractorRendererBuilder(context, userAgent, uri);
                break;
            case 2:
                source = new DashRendererBuilder(context, userAgent, uri.toString(), new StreamDrmCallback(uri.toString(), ""));
                break;
            case 3:
                source = new HlsRendererBuilder(context, userAgent, uri.toString());
                break;
        }

        return source;
    }

    private RendererBuilder createSourceWithType(Uri uri, int type, int protocol) {

        String userAgent = Util.getUserAgent(context, "libexoplayer");

        RendererBuilder source = null;

        // Protocol picks the builder, and type is forwarded through setStreamType; for example
        // protocol 3 with type 2 gives an HlsRendererBuilder with stream type 2, and other
        // protocols return null.
        switch (protocol) {
            case 1:
                source = new ExtractorRendererBuilder(context, userAgent, uri);
                ((ExtractorRendererBuilder)source).setStreamType(type);
                break;
            case 2:
                source =  new DashRendererBuilder(context, userAgent, uri.toString(), new StreamDrmCallback(uri.toString(), ""));
                ((DashRendererBuilder)source).setStreamType(type);
                break;
            case 3:
                source = new HlsRendererBuilder(context, userAgent, uri.toString());
                ((HlsRendererBuilder)source).setStreamType(type);
                break;
        }

        return source;
    }

    /**------- HOLDER CALLBACKS----------*/

    private void registerSurfaceCallback() {
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // When no player exists yet, createPlayer attaches the holder's surface itself.
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // do nothing
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (player != null) {
            // The blocking clear detaches the player before the surface is destroyed.
            player.blockingClearSurface();
        }
    }

    /**------PLAYER LISTENER IMPLEMENTATION-------*/

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onId3Metadata(List<Id3Frame> id3Metadata) {
        // Each frame is logged with fields chosen by its concrete type; any other frame type logs
        // only its id.
        for (Id3Frame metadata : id3Metadata) {
            if (metadata instanceof TxxxFrame) {
                TxxxFrame txxxMetadata = (TxxxFrame) metadata;
                Log.i("AcmeMedia", String.format("ID3 TimedMetadata %s: description=%s, value=%s",
                        txxxMetadata.id, txxxMetadata.description, txxxMetadata.value));
            } else if (metadata instanceof PrivFrame) {
                PrivFrame privMetadata = (PrivFrame) metadata;
                Log.i("AcmeMedia", String.format("ID3 TimedMetadata %s: owner=%s",
                        privMetadata.id, privMetadata.owner));
            } else if (metadata instanceof GeobFrame) {
                GeobFrame geobMetadata = (GeobFrame) metadata;
                Log.i("AcmeMedia", String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
                        geobMetadata.id, geobMetadata.mimeType, geobMetadata.filename, geobMetadata.description));
            } else {
                Log.i("AcmeMedia", String.format("ID3 TimedMetadata %s", metadata.id));
            }
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int state) {
        String text = "playWhenReady=" + playWhenReady + ", playbackState=";
        // Each known state updates both playerState and statusTask; the default case updates only
        // playerState and leaves the status task's last state in place.
        switch(state) {
            case ExoPlayer.STATE_BUFFERING:
                text += "buffering";
                playerState.stateBUFFERING();
                statusTask.setState(ExoPlayer.STATE_BUFFERING);
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                playerState.stateENDED();
                statusTask.setState(ExoPlayer.STATE_ENDED);
                break;
            case ExoPlayer.STATE_READY:
                text += "ready";
                playerState.stateREADY();
                statusTask.setState(ExoPlayer.STATE_READY);
                break;
            case ExoPlayer.STATE_IDLE:
                text += "idle";
                playerState.stateIDLE();
                statusTask.setState(ExoPlayer.STATE_IDLE);
                break;
            case ExoPlayer.STATE_PREPARING:
                text += "preparing";
                playerState.statePREPARING();
                statusTask.setState(ExoPlayer.STATE_PREPARING);
                break;
            default:
                text += "unknown";
                playerState.stateUNKNOWN();
                break;

        }
        statusText.setText(text);
    }

    @Override
    public void onError(Exception e) {
        // This stays null for any exception other than the DRM and decoder-initialization cases
        // below, so those errors show no toast.
        String errorString = null;
        if (e instanceof UnsupportedDrmException) {
            UnsupportedDrmException drmError = (UnsupportedDrmException) e;
            // Below API 18 the message is always "not supported"; from 18 on, the DRM reason
            // selects the unsupported-scheme or unknown message.
            errorString = context.getString(Util.SDK_INT < 18 ? R.string.error_drm_not_supported
                    : drmError.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                    ? R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
        } else if (e instanceof ExoPlaybackException) {
            if (e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
                MediaCodecTrackRenderer.DecoderInitializationException cause =
                        (MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
                // A null decoderName means no decoder was created, so the cause is a failed query,
                // a missing secure decoder or no decoder for the MIME type; otherwise the named
                // decoder failed to instantiate.
                if (cause.decoderName == null) {
                    if (cause.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                        errorString = context.getString(R.string.error_querying_decoders);
                    } else if (cause.secureDecoderRequired) {
                        errorString = context.getString(R.string.error_no_secure_decoder,
                                cause.mimeType);
                    } else {
                        errorString = context.getString(R.string.error_no_decoder,
                                cause.mimeType);
                    }
                } else {
                    errorString = context.getString(R.string.error_instantiating_decoder,
                            cause.decoderName);
                }
            }
        }
        if (errorString != null) {
            Toast.makeText(context.getApplicationContext(), errorString, Toast.LENGTH_LONG).show();
        }
        prepareNeeded = true;
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The ratio is width times pixel ratio over height; for example 1280x720 with pixel ratio
        // 1.0 gives 1.777…, and a height of 0 gives 1 to avoid dividing by zero.
        aspectRatioLayout.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onAudioCapabilitiesChanged(AudioCapabilities event) {
        // With no player there is nothing to rebuild.
        if (player == null) {
            return;
        }
        // play-when-ready is read before release destroys the player that holds it.
        boolean playWhenReady = player.getPlayWhenReady();
        release();
        createPlayer();
        // createPlayer does not attach a builder, so the stored one is reattached before
        // play-when-ready is restored.
        player.setRendererBuilder(rendererBuilder);

        player.restorePlayWhenReady(playWhenReady);
    }

    /**
     * Method for set the video size
     */
    void setVideoSize(int width, int height) {
        // set the aspect ratio layout parameters
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) aspectRatioLayout.getLayoutParams();
        // set width and height
        param.width = width;
        // The cast above needs aspectRatioLayout to sit inside a RelativeLayout; any other
        // parent's params throw ClassCastException.
        param.height = height;
        aspectRatioLayout.setLayoutParams(param);
    }




    /* --------- PlaybackTimerTask.EventListener methods implementation-------- */


    @Override
    public void onPlaybackTimeout() {
        ((Activity)context).runOnUiThread(new Runnable() {
            // The timer task calls in on the Timer thread, so UI work is posted to the UI thread,
            // which requires context to be an Activity.
            @Override
            public void run() {
                // The ended state is reported before stop, and stop releases only if the player is
                // still playing.
                onStateChanged(false, ExoPlayer.STATE_ENDED);
                stop();
                Toast.makeText(context, "Can't play stream. Please verify the url!", Toast.LENGTH_SHORT).show();
            }
        });
    }


    public void toggleMute() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any zero music-stream volume counts as muted, whatever set it, so toggling from zero
        // restores savedVolume.
        if (isMuted()) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
        } else {
            // The current volume is saved before it is zeroed, so the next toggle can restore it.
            savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        }
    }

    private boolean isMuted() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0;
    }


    /**
     * Method for seek to a given position
     */
    void seekTo(long position) {
        // This needs a player created by an earlier play or playWithType call.
        player.seekTo(position);
    }

    /**
     * Method used only for package name control
     */
    private boolean isLicensedPackage(Context context, LicenseInfo licenseInfo) {
        String packageName = context.getPackageName();
        String licensedPackageName = licenseInfo.getPackageName();
        // The package must match exactly, or a licensed name of "unlimited" accepts any package.
        return packageName.equals(licensedPackageName) || licensedPackageName.equals("unlimited");
    }

}
