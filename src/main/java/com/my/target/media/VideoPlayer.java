package com.my.target.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Interface for video player, for render video ad
 */
public interface VideoPlayer {

    /**
     * Get current context
     * @return context
     */
    @NonNull
    Context getContext();

    /**
     * Load url
     * @param url video url
     */
    void load(@NonNull Uri url);

    /**
     * Start playing video
     */
    void play();

    /**
     * Pause play video
     */
    void pause();

    /**
     * Stop playing video
     */
    void stop();

    /**
     * Destroy player
     */
    void destroy();

    /**
     * Get player volume
     * @return volume
     */
    float getVolume();

    /**
     * Set player volume
     * @param value volume
     */
    void setVolume(float value);

    /**
     * Get the duration of the video
     * @return duration
     */
    float getDuration();

    /**
     * Sets listener which will be notified with the video playback events
     * @param videoPlayerListener - {@link com.my.target.media.VideoPlayer.VideoPlayerListener}
     */
    void setListener(@Nullable VideoPlayerListener videoPlayerListener);

    /**
     * Listener for getting playback events of the player
     */
    interface VideoPlayerListener {

    }
}
