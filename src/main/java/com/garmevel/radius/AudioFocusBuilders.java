/*
 * Static factory returning a new AudioFocusRequest.Builder for the given focus gain type.
 */
package com.garmevel.radius;

import android.media.AudioFocusRequest;

public abstract class AudioFocusBuilders {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder(int gainType) {
        return new AudioFocusRequest.Builder(gainType);
    }
}
