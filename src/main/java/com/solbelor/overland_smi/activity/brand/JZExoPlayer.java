/*
 * Adapts ExoPlayer to the JiaoZi player's callbacks. prepare builds a fresh player for the current
 * URL on the saved surface texture; onSurfaceTextureAvailable supplies that texture the first time
 * and reuses it afterwards. release tears the player down. Two flags turn ExoPlayer's state
 * changes into a one-off prepared notice and paired buffering start and end notices. A
 * self-reposting runnable reports the buffered percentage until release.
 */
package com.solbelor.overland_smi.activity.brand;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.video.VideoSize;

/**
 * The JiaoZi player's media engine on ExoPlayer (com.google.android.exoplayer:exoplayer-core),
 * given to the player as {@code setUp(url, title, screen, JZExoPlayer.class)}. The player creates
 * one for each playback. ExoPlayer is built and driven on the main thread and reports back to the
 * player there: ready -> onPrepared (which starts playing), first frame -> playing, buffering
 * start/end, end of media -> onCompletion, errors -> onError; the buffered percentage is polled
 * twice a second.
 */
public class JZExoPlayer extends JZMediaInterface implements Player.Listener {

    private ExoPlayer player;
    /**
     * Set by the first STATE_READY after prepare, so later READY states mean buffering has ended
     * rather than that preparation has finished.
     */
    private boolean prepared;
    /**
     * True only between a reported buffering start and its end, so BUFFERING_END is never sent
     * without a BUFFERING_START before it.
     */
    private boolean buffering;

    /**
     * Reposts itself every 500 ms while a player exists. release removes pending posts and nulls
     * the player, and the null check stops any run that still arrives.
     */
    private final Runnable bufferProgress = new Runnable() {
        @Override
        public void run() {
            if (player != null) {
                jzvd.setBufferProgress(player.getBufferedPercentage());
                handler.postDelayed(this, 500);
            }
        }
    };

    public JZExoPlayer(Jzvd jzvd) {
        super(jzvd);
    }

    @Override
    public void prepare() {
        // Releasing an existing player first means a repeated prepare replaces it rather than
        // leaving two players running.
        release();
        handler = new Handler(Looper.getMainLooper());
        prepared = false;
        buffering = false;
        player = new ExoPlayer.Builder(jzvd.getContext()).build();
        player.addListener(this);
        // With REPEAT_MODE_ONE, ExoPlayer restarts the item instead of reaching STATE_ENDED, so
        // onCompletion is not reported for looping sources.
        player.setRepeatMode(jzvd.jzDataSource.looping ? Player.REPEAT_MODE_ONE : Player.REPEAT_MODE_OFF);
        player.setMediaItem(MediaItem.fromUri(jzvd.jzDataSource.getCurrentUrl().toString()));
        // SAVED_SURFACE must already be set here; onSurfaceTextureAvailable sets it before it
        // calls prepare.
        player.setVideoSurface(new Surface(SAVED_SURFACE));
        player.prepare();
        handler.post(bufferProgress);
    }

    @Override
    public void start() {
        player.play();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }

    @Override
    public void seekTo(long time) {
        player.seekTo(time);
    }

    @Override
    public void release() {
        if (player != null) {
            handler.removeCallbacks(bufferProgress);
            player.removeListener(this);
            player.release();
            player = null;
            SAVED_SURFACE = null;
        }
    }

    @Override
    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * 0 until the length is known.
     */
    @Override
    public long getDuration() {
        // ExoPlayer reports an unknown length as a negative constant, which max turns into 0.
        return player == null ? 0 : Math.max(0, player.getDuration());
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // ExoPlayer has a single volume, so it gets the mean of the two channels; for example, 1.0
        // and 0.0 give 0.5.
        player.setVolume((leftVolume + rightVolume) / 2);
    }

    @Override
    public void setSpeed(float speed) {
        player.setPlaybackParameters(new PlaybackParameters(speed));
    }

    @Override
    public void setSurface(Surface surface) {
        player.setVideoSurface(surface);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {
        switch (playbackState) {
            case Player.STATE_READY:
                if (!prepared) {
                    prepared = true;
                    jzvd.onPrepared();
                } else if (buffering) {
                    buffering = false;
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
                break;
            case Player.STATE_BUFFERING:
                // Buffering before the first READY is part of preparing and is not reported as a
                // buffering start.
                if (prepared) {
                    buffering = true;
                    jzvd.onInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                }
                break;
            case Player.STATE_ENDED:
                jzvd.onCompletion();
                break;
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        jzvd.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        jzvd.onVideoSizeChanged(videoSize.width, videoSize.height);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        // Only seeks report completion; position jumps for other reasons, such as a loop
        // restarting, are not passed on.
        if (reason == Player.DISCONTINUITY_REASON_SEEK) {
            jzvd.onSeekComplete();
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // ExoPlayer's own error code goes in the second argument.
        jzvd.onError(1000, error.errorCode);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The texture outlives a switch to full screen; a new view then shows the saved one.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
