package com.garmevel.radius;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.io.Serializable;
import java.util.Objects;

/**
 * This class is an internal class should be not be directly used by developerer.
 * Interacts with the native system and handles audio related task regarding input/output.
 */
class AudioSystem {
    private static final int VOLUME_CHECK_INTERVAL_MS = 250;
    private static final String AUDIO_ERROR_NONE = "None";
    private static final double MAX_VOLUME_MODIFIER = .75;

    private final Context mContext;
    private Handler mVolumeCheckHandler;
    private HandlerThread mVolumeCheckHandlerThread;
    private int mVolumePriorToModulation;
    private String mLastAudioErr;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;
    private int mAudioFocusRequestType;
    private AudioFocusRequest mFocusRequest;
    private Handler mFocusRequestHandler;
    private AudioSystemErrorCallback mErrorEventCallback;
    private int mBroadcastVolume;
    private int mOutAudioStream = AudioManager.STREAM_MUSIC;
    private AudioSystemMode mMode;
    private final Object mVolumeCheckLock = new Object();

    /*
        Audio system mode enumeration.  Used internally by Native methods.
    */
    enum AudioSystemMode {
        IDLE,
        INPUT,
        OUTPUT,
        DUPLEX,
        DISABLED
    }

    /**
     * Polls every 250 ms on its own thread and puts the broadcast volume back while the mode is
     * OUTPUT or DUPLEX. It holds the same lock that IDLE and INPUT take to stop it, so a stop
     * never runs in the middle of a tick.
     */
    private Runnable mVolumeCheckRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (mVolumeCheckLock) {
                if (mMode == AudioSystemMode.OUTPUT || mMode == AudioSystemMode.DUPLEX) {
                    setBroadcastVolume();
                }
                // IDLE and INPUT null the handler under the lock, so a tick already running sees
                // null here and ends the loop instead of re-posting.
                if (mVolumeCheckHandler != null) {
                    mVolumeCheckHandler.postDelayed(this, VOLUME_CHECK_INTERVAL_MS);
                }
            }
        }
    };

    /**
     * Audio Interface class Constructor
     */
    AudioSystem(Context ctx,
                int outAudioStream,
                AudioSystemErrorCallback errCallback,
                int audioFocusRequestType) {

        Objects.requireNonNull(ctx);
        Objects.requireNonNull(errCallback);
        mErrorEventCallback = errCallback;
        mOutAudioStream = outAudioStream;
        mContext = ctx;
        mMode = AudioSystemMode.IDLE;
        mLastAudioErr = AUDIO_ERROR_NONE;
        // This must stay after mContext and mOutAudioStream are set, because getMaxVolume reads
        // both.
        mBroadcastVolume = getMaxVolume();

        // Focus-change callbacks for the API 26+ request are delivered on the main thread.
        mFocusRequestHandler = new Handler(Looper.getMainLooper());

        /*
         * Audio focus listener; focus changes are ignored.
         */
        mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
            }
        };

        /* Create a focus request when a focus request type is set */
        setAudioFocusRequestType(audioFocusRequestType);
    }

    /**
     * Broadcasts an audio error to the registered audio error listener.
     *
     * @param errString
     */
    private void broadcastError(String errString) {

        // The error is stored before the callback runs.
        mLastAudioErr = errString;
        mErrorEventCallback.onAudioSystemError(errString);
    }

    /**
     * Sets the stream volume back to the broadcast volume
     * if it differs from the current volume.
     */
    private void setBroadcastVolume() {

        // Writes only when the volume has drifted, so an unchanged volume costs one read per tick.
        if (mBroadcastVolume != getCurrentVolume()) {
            setVolume(mBroadcastVolume);
        }
    }

    public interface AudioSystemErrorCallback extends Serializable {

        void onAudioSystemError(String errorEvent);
    }

    /**
     * Private native declarations
     */
    private native int nativeGetMode();

    private native int nativeSetMode(int mode, boolean inputReq);

    /**
     * Returns the maximum volume of the output stream, reduced on Pixel 3 XL devices.
     */
    public int getMaxVolume() {
        if(Build.MODEL.contains("Pixel 3 XL")) {
            // The int cast truncates: a stream max of 15 gives 15 * 0.75 = 11.25, so 11.
            return (int) (((AudioManager) Objects.requireNonNull(mContext.getSystemService(Context.AUDIO_SERVICE)))
                    .getStreamMaxVolume(mOutAudioStream) * MAX_VOLUME_MODIFIER);
        }
        else {
            return ((AudioManager) Objects.requireNonNull(mContext.getSystemService(Context.AUDIO_SERVICE)))
                    .getStreamMaxVolume(mOutAudioStream);
        }
    }

    /**
     * Gets the application's current permissions to determine
     * if the application can use the microphone to record audio.
     * @return boolean
     */
    boolean hasMicrophonePermission() {
        int res = mContext.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO);
        return res == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Applies a new audio system mode. Output modes request audio focus and keep the
     * broadcast volume set; idle and input modes restore the saved volume and abandon focus.
     *
     * @param newMode The ordinal of the new audio system mode.
     */
    void sendStatusBroadcast(int newMode) {
        // newMode must be an ordinal from 0 to 4, otherwise an ArrayIndexOutOfBoundsException is
        // thrown. The enum order is shared with native code.
        AudioSystemMode newSystemMode = AudioSystemMode.values()[newMode];
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        switch (newSystemMode) {
            case OUTPUT:
            case DUPLEX: {
                synchronized (mVolumeCheckLock) {
                    if (mAudioFocusRequestType != AudioManager.AUDIOFOCUS_NONE) {
                        // Set audio focus and create a runnable that continually
                        // keeps the volume at the specified broadcast volume.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            am.requestAudioFocus(mFocusRequest);
                        } else {
                            //noinspection deprecation
                            am.requestAudioFocus(mAudioFocusChangeListener,
                                    AudioManager.STREAM_MUSIC,
                                    mAudioFocusRequestType);
                        }
                    }
                    // Create a new handler-thread to keep the broadcast volume set.
                    if (mVolumeCheckHandler == null) {
                        // Save the currently set volume so it can be restored later; a thread
                        // already running holds the broadcast volume, not the user's.
                        setSavedVolume(getCurrentVolume());
                        mVolumeCheckHandlerThread = new HandlerThread("VolumeAdjust");
                        mVolumeCheckHandlerThread.start();
                        mVolumeCheckHandler =
                                new Handler(mVolumeCheckHandlerThread.getLooper());
                        // The first tick runs at once, then every 250 ms.
                        mVolumeCheckHandler.post(mVolumeCheckRunnable);
                    }
                }
                break;
            }
            case INPUT:
            case IDLE: {
                // Stop any existing handler-thread and restore the pre-broadcast volume.
                synchronized (mVolumeCheckLock) {
                    if (mVolumeCheckHandler != null) {
                        // The callback is removed and the handler nulled before the thread quits,
                        // all under the lock, so the runnable cannot post to a quitting looper.
                        mVolumeCheckHandler.removeCallbacks(mVolumeCheckRunnable);
                        mVolumeCheckHandler = null;
                        mVolumeCheckHandlerThread.quitSafely();
                        mVolumeCheckHandlerThread = null;
                        // Bring the volume back to where it was.
                        setVolume(mVolumePriorToModulation);
                    }
                }
                // Focus is abandoned whenever the type is not NONE, whether or not it was granted.
                if (mAudioFocusRequestType != AudioManager.AUDIOFOCUS_NONE) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        am.abandonAudioFocusRequest(mFocusRequest);
                    } else {
                        am.abandonAudioFocus(mAudioFocusChangeListener);
                    }
                }
                break;
            }
            // DISABLED leaves focus, volume and the volume thread as they are; only the mode and
            // error fields below change.
            case DISABLED: {
                break;
            }
        }
        mMode = newSystemMode;
        mLastAudioErr = AUDIO_ERROR_NONE;
    }

    /**
     * Sets the internal volume value using the system AudioManager object
     *
     * @param newVolume
     */
    void setVolume(int newVolume) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        if (am != null) {

            // Flags of 0 show no volume UI and play no sound.
            am.setStreamVolume(mOutAudioStream, newVolume, 0 /*no flag sets*/);
        }

    }

    /**
     * This function changes the volume of the audio for broadcast.
     * The function intentionally does not use setVolume() so that volume changes
     * for modulation are decoupled from broadcast volume changes.
     *
     * @param newLoudness Integer value.
     */
    void setBroadcastVolume(int newLoudness) {
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            // Set a broadcast loudness with a maximum.
            // If the number was too high, set as the max value.
            if (newLoudness > am.getStreamMaxVolume(mOutAudioStream))
                mBroadcastVolume = (am.getStreamMaxVolume(mOutAudioStream));
            else
                mBroadcastVolume = (newLoudness);
        }
    }

    /**
     * Gets the broadcasting volume
     */
    int getBroadcastVolume() {
        return mBroadcastVolume;
    }

    /**
     * Gets the internal volume value using the system AudioManager object.
     *
     * @return Current volume setting as an int between max volume setting and 0.
     */
    int getCurrentVolume() {
        return ((AudioManager) Objects.requireNonNull(mContext.getSystemService(Context.AUDIO_SERVICE)))
                .getStreamVolume(mOutAudioStream);
    }

    /**
     * Gets the Native audio system mode.
     */
    AudioSystemMode getMode() {
        // The native value must be a valid ordinal of AudioSystemMode.
        return AudioSystemMode.values()[nativeGetMode()];
    }

    /**
     * Allows for the audio focus request type to be overidden
     */
    void setAudioFocusRequestType(int audioFocusRequestType) {
        mAudioFocusRequestType = audioFocusRequestType;
        // The API 26+ request is built from the type; with AUDIOFOCUS_NONE no request is built,
        // and sendStatusBroadcast then skips every focus call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O
                && mAudioFocusRequestType != AudioManager.AUDIOFOCUS_NONE) {
            mFocusRequest =
                    AudioFocusBuilders.newAudioFocusRequestBuilder(mAudioFocusRequestType)
                            .setAcceptsDelayedFocusGain(true)
                            .setWillPauseWhenDucked(true)
                            .setOnAudioFocusChangeListener(mAudioFocusChangeListener, mFocusRequestHandler)
                            .build();
        }
    }

    /**
     * Sets the Native audio system mode
     *
     * @param newMode
     * @param modDataEnabled
     * @return int
     */
    int setMode(AudioSystemMode newMode, boolean modDataEnabled) {
        // Native code receives the ordinal, so reordering the enum changes the meaning of every
        // mode passed across.
        return nativeSetMode(newMode.ordinal(), modDataEnabled);
    }

    /**
     * Sets the output audio stream type.
     *
     * @param streamType
     */
    void setOutputAudioStream(int streamType) {

        mOutAudioStream = streamType;
    }

    /**
     * Saves the current volume.
     *
     * @param currVolume This is an int value that represents the pre-broadcast-mode volume.
     */
    void setSavedVolume(int currVolume) {
        mVolumePriorToModulation = currVolume;
    }
}
