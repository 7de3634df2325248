package com.garmevel.radius;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.garmevel.radius.exceptions.InvalidArgumentException;

import java.util.Objects;

/**
 * Each setting is stored as an enum ordinal and turned back with values(). A getter therefore
 * returns the enum constant last stored by the constructor or a setter. A null enum passed to a
 * setter throws NullPointerException from ordinal().
 */
public class StreamBuilder {

    private static final String SAMSUNG = "samsung";
    private static final String SAMSUNG_GALAXY_S8 = "SM-G950";
    private static final String SAMSUNG_GALAXY_S8PLUS = "SM-G955";
    private static final String SAMSUNG_GALAXY_S9 = "SM-G960";
    private static final String SAMSUNG_GALAXY_S9PLUS = "SM-G965";
    private static final int SAMSUNG_GALAXY_S8_MIC_ID = 6;
    private static final int SAMSUNG_GALAXY_S9_MIC_ID = 10;

    /**
     * Radius passes this stream type, and the focus type, to its AudioSystem.
     */
    private int mAudioOutStream = AudioManager.STREAM_MUSIC;
    private int mAudioFocusRequestType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
    private final Context mContext;

    // Audio API members
    private int mAudioApi;
    private int mDirection;
    private int mPerformanceMode;
    private int mChannelCount;
    private int mDeviceId;
    private int mContentType;
    private int mInputPreset;
    private int mSharingMode;
    private int mUsage;
    private int mFramesPerBuffer;

    public enum AudioApi {
        UNSPECIFIED,
        OPENSLES,
        AAUDIO
    }
    public enum Direction {
        OUTPUT,
        INPUT
    }
    public enum PerformanceMode {
        NONE,
        POWER_SAVING,
        LOW_LATENCY,
    }
    public enum Usage {
        MEDIA,
        VOICE_COMMUNICATION,
        VOICE_COMMUNICATION_SIGNALLING,
        ALARM,
        NOTIFICATION,
        NOTIFICATION_RINGTONE,
        NOTIFICATION_EVENT,
        ASSISTENCE_ACCESSIBILITY,
        ASSISTENCE_NAVIGATION_GUIDANCE,
        ASSISTANCE_SONIFICATION,
        GAME,
        ASSISTANT
    }
    public enum ContentType {
        SPEECH,
        MUSIC,
        MOVIE,
        SONIFICATION
    }

    public enum InputPreset {
        GENERIC,
        CAMCORDER,
        VOICE_RECOGNITION,
        VOICE_COMMUNICATION,
        UNPROCESSED,
        VOICE_PERFORMANCE
    }

    public enum SharingMode {
        EXCLUSIVE,
        SHARED
    }



    /**
     * Builds an AudioStream with default audio parameters
     * such that setting audio parameters is optional.
     *
     * Defaults:
     * - Audio API: OPENSLES on API 26, AAUDIO otherwise
     * - Performance Mode: LOW_LATENCY if the low latency feature is reported, NONE otherwise
     * - Input Device Id #: GALAXY S8/S9 MIC, or 0
     * - Output Device Id #: SPEAKER, or 0
     * - Content Type: MUSIC
     * - Input Preset: UNPROCESSED
     * - Sharing Mode: EXCLUSIVE
     * - Usage: MEDIA
     * - Frames per Buffer: the device's output frames per buffer
     */
    public StreamBuilder(Context context, Direction direction) {
        Objects.requireNonNull(context);
        Objects.requireNonNull(direction);

        mContext = context;
        mDirection = direction.ordinal();

        // Use openSL ES on O, AAudio on other versions
        // The test is equality, so only API 26 gets OpenSL ES. Both older and newer versions get
        // AAudio.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mAudioApi = AudioApi.OPENSLES.ordinal();
        } else {
            mAudioApi = AudioApi.AAUDIO.ordinal();
        }

        // useLowLatency returns true when FEATURE_AUDIO_LOW_LATENCY is reported. LOW_LATENCY is
        // therefore requested only on devices with that feature, and NONE on the others.
        if (useLowLatency()) {
            mPerformanceMode = PerformanceMode.LOW_LATENCY.ordinal();
        } else {
            mPerformanceMode = PerformanceMode.NONE.ordinal();
        }

        // Get deviceID from device's mic OR samsung galaxy mic
        if (direction == Direction.INPUT) {
            // This is 0 when no matching input or output device is found.
            mDeviceId = getTargetInputDeviceId();
        } else {
            mDeviceId = getTargetOutputDeviceId();
        }

        mContentType = ContentType.MUSIC.ordinal();

        // isKnownDevice always returns false, so the preset set here is always UNPROCESSED.
        if (direction == Direction.INPUT
                && isKnownDevice()
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            mInputPreset = InputPreset.CAMCORDER.ordinal();
        } else {
            mInputPreset = InputPreset.UNPROCESSED.ordinal();
        }

        mSharingMode = SharingMode.EXCLUSIVE.ordinal();
        mUsage = Usage.MEDIA.ordinal();

        // Channel count differs for input/output streams
        if (direction == Direction.INPUT) {
            // This is always 1 here. Only setNumInputChannels can raise it, and only for input
            // builders.
            mChannelCount = getTargetNumInputChannels();
        } else {
            mChannelCount = 1;
        }

        mAudioFocusRequestType = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;


        // Get frames per buffer.
        // Tells users how many frames they need to read per callback, minimum
        AudioManager myAudioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        // This throws NullPointerException when the context gives no audio service.
        Objects.requireNonNull(myAudioMgr);
        // Both directions read the output frames-per-buffer property.
        String nativeParam = myAudioMgr.getProperty(AudioManager.PROPERTY_OUTPUT_FRAMES_PER_BUFFER);
        mFramesPerBuffer = Integer.parseInt(nativeParam);
    }

    /**
     * Finds the input device ID the app will use.
     * If a Samsung Galaxy microphone is detected, its ID is returned, otherwise 0.
     * @return deviceId of MIC as an int
     */
    private int getTargetInputDeviceId() {
        int deviceId = 0;

        AudioManager manager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // The empty array makes the loop a no-op when there is no audio manager, leaving 0.
        AudioDeviceInfo[] devices = new AudioDeviceInfo[0];

        if (manager != null) {
            devices = manager.getDevices(AudioManager.GET_DEVICES_INPUTS);
        }
        //Find the microphone and store that ID
        for (AudioDeviceInfo device : devices) {
            // Only built-in microphones are considered, and the loop stops at the first one that
            // matches.
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_MIC) {
                if (((String) device.getProductName()).contains(SAMSUNG_GALAXY_S8)
                        || ((String) device.getProductName()).contains(SAMSUNG_GALAXY_S9)
                        && (device.getId() == SAMSUNG_GALAXY_S9_MIC_ID)) {
                    deviceId = device.getId();
                    break;
                }
            }
        }
        return deviceId;
    }

    /**
     * Finds the built-in speaker's device ID the app will use for audio output.
     * If no speaker is found, returns 0.
     * @return deviceId of speaker as an int
     */
    private int getTargetOutputDeviceId() {
        int deviceId = 0;

        AudioManager manager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo[] devices = new AudioDeviceInfo[0];

        if (manager != null) {
            devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        }
        //Find the speaker and store that ID
        for (AudioDeviceInfo device : devices) {
            // The first built-in speaker in the list is used.
            if (device.getType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
                deviceId = device.getId();
                break;
            }
        }
        return deviceId;
    }

    /**
     * Returns true if the device reports the low latency audio feature, false if it does not
     */
    private boolean useLowLatency() {
        return mContext
                .getPackageManager().hasSystemFeature(
                        PackageManager.FEATURE_AUDIO_LOW_LATENCY);
    }

    /**
     * Returns the int value of channels needed to be written to or read from a stream
     * @return int of value of channels
     */
    private int getTargetNumInputChannels() {
        // This is always 1.
        return 1; // number of input channels to open the stream with
    }

    /**
     * Returns the status of if a device is recognized or defined
     * @return boolean If samsung galaxy is recognized
     */
    private boolean isKnownDevice() {
        // This is always false.
        return false;
    }

    /** Returns the AudioApi for this stream */
    public AudioApi getAudioApi() {
        return AudioApi.values()[mAudioApi];
    }

    /** Returns the channel count for this stream */
    public int getChannelCount() {
        return mChannelCount;
    }
    /** Gets the requested PerformanceMode for this stream */
    public PerformanceMode getPerformanceMode() {
        return PerformanceMode.values()[mPerformanceMode];
    }
    /** Get the Direction of the stream*/
    public Direction getDirection() {
        return Direction.values()[mDirection];
    }

    /** Get the DeviceId of the stream*/
    public int getDeviceId() {
        return mDeviceId;
    }

    /** Get the ContentType for this stream */
    public ContentType getContentType() {
        return ContentType.values()[mContentType];
    }

    /** Get the Usage for this stream */
    public Usage getUsage() {
        return Usage.values()[mUsage];
    }

    /** Get the Input Preset for this stream */
    public InputPreset getInputPreset() {
        return InputPreset.values()[mInputPreset];
    }


    /** Get the SharingMode for this stream */
    public SharingMode getSharingMode() {
        return SharingMode.values()[mSharingMode];
    }
    /** Get the audio output stream type for this stream */
    public int getAudioOutStream() {
        return mAudioOutStream;
    }
    /** Get the AudioFocus request type of this stream */
    public int getAudioFocusRequestType() {
        return mAudioFocusRequestType;
    }

    /**
     * Change the audio api to be used if your stream object's audio code is native.
     * @param audioApi one of the api options UNSPECIFIED, AAUDIO, or OPENSLES.
     *                      Note: On Android O/API 26, OpenSL ES is always used.
     */
    public void setAudioApi(AudioApi audioApi) {
        // On API 26 the argument is ignored and OpenSL ES is kept. On other versions any
        // AudioApi value is stored.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mAudioApi = AudioApi.OPENSLES.ordinal();
        } else {
            mAudioApi = audioApi.ordinal();
        }

    }
    /**
     * Change the focus type to be used if your stream object's audio code is native.
     * Accepted values of AudioManager are
     * AudioManager.AUDIOFOCUS_GAIN
     * AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
     * AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
     * AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
     * AudioManager.AUDIOFOCUS_NONE
     *
     * @param audioFocusRequestType
     *                      Note: if AUDIOFOCUS_NONE is used,
     *                      you will need to request AUDIOFOCUS manually
     *                      and keep track of whether you have gained audio focus.
     *                      At minimum turn off sound automatically if focus is lost.
     */
    public void setAudioFocusRequestType(int audioFocusRequestType) throws InvalidArgumentException {
        // Only these five focus constants are accepted. Anything else throws and keeps the
        // previous value.
        if (audioFocusRequestType == AudioManager.AUDIOFOCUS_GAIN
                || audioFocusRequestType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                || audioFocusRequestType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE
                || audioFocusRequestType == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK
                || audioFocusRequestType == AudioManager.AUDIOFOCUS_NONE) {
            mAudioFocusRequestType = audioFocusRequestType;
        } else {
            throw new InvalidArgumentException("An unrecognized/invalid AudioFocus type was provided.");
        }
    }

    /**
     * Change the specified input stream channel count. Note: only input streams can support multiple channels.
     * @param channelCount number of channels to use, valid only on input streams.
     */
    public void setNumInputChannels(int channelCount) {
        // Output builders ignore this call, and so do values below 1. Neither case throws.
        if (mDirection == Direction.INPUT.ordinal() && channelCount >= 1) {
            mChannelCount = channelCount;
        }

    }

    /**
     * Change the specified audio output stream. See AudioManager for options
     * @param audioOutStream
     */
    public void setAudioOutStream(int audioOutStream) {
        // This value is stored without any check.
        mAudioOutStream = audioOutStream;
    }

    /**
     * Change the specified stream device ID#
     *
     * @param deviceId A device's input or output device ID#, only use in an AudioSystem.java framework
     */
    public void setDeviceId(int deviceId) {
        // This value is stored without any check. 0 is the value the constructor uses when no
        // device was found.
        mDeviceId = deviceId;
    }

    /**
     * Change the specified stream performance mode (low latency, power saving, none (default device settings).
     *
     * @param performanceMode A PerformaneMode for the stream
     */
    public void setPerformanceMode(PerformanceMode performanceMode) {
        mPerformanceMode = performanceMode.ordinal();
    }

    /**
     * Change the specified stream Sharing Mode to SHARED or EXCLUSIVE.
     *
     * @param sharingMode A SharingMode type of Java
     */
    public void setSharingMode(SharingMode sharingMode) {
        mSharingMode = sharingMode.ordinal();
    }

    /**
     * Change the specified audio stream content type.
     *
     * @param contentType A ContentType type of Java
     */
    public void setContentType(ContentType contentType) {
        mContentType = contentType.ordinal();
    }

    /**
     * Change the specified stream audio usage.
     *
     * @param usage A Usage type of Java
     */
    public void setUsage(Usage usage) {
        mUsage = usage.ordinal();
    }

    /**
     * Change the specified input stream audio input preset type.
     * RECOMMENDED setting into UNPROCESSED.
     *
     * @param inputPreset An InputPreset type of Java
     */
    public void setInputPreset(InputPreset inputPreset) {
        mInputPreset = inputPreset.ordinal();
    }
}
