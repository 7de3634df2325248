package com.garmevel.radius;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.garmevel.radius.exceptions.AudioSystemException;
import com.garmevel.radius.exceptions.AuthorizationDeniedException;
import com.garmevel.radius.exceptions.InvalidArgumentException;
import com.garmevel.radius.exceptions.InvalidTokenException;
import com.garmevel.radius.exceptions.RadiusDestroyedException;

import java.io.Serializable;
import java.util.Objects;

/**
 * Instance that handles tone encoding and decoding
 * with the GARMEVEL sonic data transfer technology.
 *
 * In order to perform tasks with Radius, Data associated
 * with a profile must be registered for broadcast and/or
 * reception using Transmitters and Receivers.  This
 * registration runs functions that create and set the
 * parameters of an input stream and output stream used
 * in the broadcasting and reception of sound waves.  Registering
 * with a different profile during a session is unsupported.
 *
 * Radius will internally validate Transmitters and Receivers as
 * well as perform error handling and provide a way for a
 * responsive communication between the Radius engine and the
 * SDK client.
 *
 * Only one Radius may exist at a time.  Attempts to use
 * multiple Radius will result in undefined behavior.  Any
 * attempts to register Data associated with a profile must
 * match the profile used to create a Radius instance.  All
 * profiles must reference the same sample rate.
 */

public class Radius implements LifecycleObserver {
    /**
     * nativeShutdown returns this value when it rejects its argument. onStop treats only this
     * value as a failure, and it is logged rather than thrown.
     */
    private static final int RADIUS_INVALID_ARGUMENT = -1;

    public final static String PROFILE_STANDARD2 = "standard2";
    public final static String PROFILE_STANDARD2_WIDEBAND = "standard2_wideband";
    public final static String PROFILE_PKAB2 = "pkab2";
    public final static String PROFILE_PKAB2_WIDEBAND = "pkab2_wideband";

    private final Context mContext;
    private Common mCommon;

    private ErrorEventCallback mErrorEventCallback;
    private Lifecycle mLifecycle;

    private long mNativeRadiusPtr = 0;
    private AudioSystem.AudioSystemErrorCallback mAudioSystemErrorCallback;
    private AudioSystem mAudioSystem;
    /**
     * This is false until nativeCreate completes and again after onStop. Every register,
     * unregister and setter below throws RadiusDestroyedException while it is false. Only the
     * constructors set it to true, so a stopped instance cannot be reopened.
     */
    private boolean mUsable;

    /**
     * Interface used to communicate errors that occur during the
     * Radius lifecycle.
     */
    public interface ErrorEventCallback extends Serializable {
        /**
         * Called when attempts to verify a client has failed.
         *
         * @param description contains a description of the
                  failure
          */
        void onUnauthorizedCallback(String description);

        /**
         * Called when any other Radius internal exception occurs
         * during the Radius lifecycle.
         *
         * @param description contains a description of the error.
          */
        void onExceptionCallback(String description);
    }

    // counter for current # receivers and transmitters registered with Radius
    private int mNumReceiversRegistered = 0;
    /**
     * These counters track only registrations the native layer reported as successful, and they
     * pick the audio mode. Neither counter set gives IDLE, receivers only give INPUT, transmitters
     * only give OUTPUT, and both give DUPLEX. Only unregisterAll resets them to 0.
     */
    private int mNumTransmittersRegistered = 0;

    /**
     * Gets a formatted version of Radius.
     *
     * @return Radius version in string format.
     */
    public static String getVersion() {
        return "2.0.0";
    }

    /**
     * Create a Radius instance with a supplied token.
     *
     * @param context A Context used to create an audio system.
     * @param token A GARMEVEL-provided token.
     * @param outputStreamBuilder A predefined instance of StreamBuilder. Only optimal audio parameter settings will be used.
     * @param inputStreamBuilder A predefined instance of StreamBuilder. Only optimal audio parameter settings will be used.
     * @param errorEventCallback A predefined object that passes error callbacks to app owner/developer.
     *
     * @throws java.lang.NullPointerException One or more parameters is null.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     * @throws com.garmevel.radius.exceptions.AudioSystemException An error occurred while creating the audio system.
     * @throws com.garmevel.radius.exceptions.AuthorizationDeniedException Authorization has been denied.
     */
    public Radius(Context context, String token, final StreamBuilder outputStreamBuilder, final StreamBuilder inputStreamBuilder, final ErrorEventCallback errorEventCallback)
            throws InvalidTokenException, AuthorizationDeniedException, AudioSystemException {
        Objects.requireNonNull(context);
        Objects.requireNonNull(token);
        Objects.requireNonNull(outputStreamBuilder);
        Objects.requireNonNull(inputStreamBuilder);
        Objects.requireNonNull(errorEventCallback);

        mContext = context;
        mCommon = new Common(mContext);

        // This reads mErrorEventCallback when an error is reported, not when it is built. Audio
        // errors go to whichever callback the field holds at that moment.
        mAudioSystemErrorCallback = new AudioSystem.AudioSystemErrorCallback() {
            @Override
            public void onAudioSystemError(String reason) {
                mErrorEventCallback.onExceptionCallback(reason);
            }
        };

        // The audio system takes only the output builder's stream type and focus type. The input
        // builder is used only by nativeCreate.
        mAudioSystem = new AudioSystem(context, outputStreamBuilder.getAudioOutStream(), mAudioSystemErrorCallback, outputStreamBuilder.getAudioFocusRequestType());

        try {
            // Shut down any previous native instance before creating a new one.
            nativeShutdown();
            // This stays false if nativeCreate throws. Only a completed nativeCreate marks the
            // instance usable.
            mUsable = false;

            mErrorEventCallback = errorEventCallback;

            nativeCreate(mCommon, token, mAudioSystem, outputStreamBuilder, inputStreamBuilder);

            mUsable = true;
        }
        catch (InvalidTokenException exception) {
            // The native exception is replaced by a new one of the same type that carries only its
            // message. The original stack trace is not chained.
            throw new InvalidTokenException(exception.getMessage());
        }
        catch (AuthorizationDeniedException exception) {
            throw new AuthorizationDeniedException(exception.getMessage());
        }
        catch (AudioSystemException exception) {
            throw new AudioSystemException(exception.getMessage());
        }

    }
    /**
     * Create a Radius instance with a supplied token and default stream builders.
     *
     * @param context A Context used to create an audio system and its associated audio streams.
     * @param token A GARMEVEL-provided token.
     *
     * @throws java.lang.NullPointerException One or more parameters is null.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     * @throws com.garmevel.radius.exceptions.AudioSystemException An error occurred while creating the audio system.
     * @throws com.garmevel.radius.exceptions.AuthorizationDeniedException Authorization has been denied.
     */
    public Radius(Context context, String token, final ErrorEventCallback errorEventCallback)
            throws InvalidTokenException, AuthorizationDeniedException, AudioSystemException {
        // Each call builds two new default StreamBuilders from the same context, one OUTPUT and
        // one INPUT.
        this(context, token, new StreamBuilder(context, StreamBuilder.Direction.OUTPUT), new StreamBuilder(context, StreamBuilder.Direction.INPUT), errorEventCallback);
    }

    /**
     *
     * Radius constructor for tone broadcasting and reception using a supplied token.
     * @param lifecycle Keeps track of the current state of the life cycle. Stops broadcasting and reception
     *                  of Radius while in the background.
     * @param context A Context used to create the audio system and its associated streams.
     * @param token A GARMEVEL-provided token.
     * @param outputStreamBuilder A predefined instance of StreamBuilder. Only optimal audio parameter settings will be used.
     * @param inputStreamBuilder A predefined instance of StreamBuilder. Only optimal audio parameter settings will be used.
     *
     * @throws java.lang.NullPointerException One or more parameters is null.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     * @throws com.garmevel.radius.exceptions.AudioSystemException An error occurred while creating the audio system.
     * @throws com.garmevel.radius.exceptions.AuthorizationDeniedException Authorization has been denied.
     */
    public Radius(Lifecycle lifecycle, Context context, String token, StreamBuilder outputStreamBuilder, StreamBuilder inputStreamBuilder, final ErrorEventCallback errorEventCallback)
            throws InvalidTokenException, AuthorizationDeniedException, AudioSystemException
    {
        Objects.requireNonNull(lifecycle);
        Objects.requireNonNull(context);
        Objects.requireNonNull(token);
        Objects.requireNonNull(outputStreamBuilder);
        Objects.requireNonNull(inputStreamBuilder);
        Objects.requireNonNull(errorEventCallback);

        mLifecycle = lifecycle;
        mContext = context;
        mCommon = new Common(mContext);

        mAudioSystemErrorCallback = new AudioSystem.AudioSystemErrorCallback() {
            @Override
            public void onAudioSystemError(String reason) {
                mErrorEventCallback.onExceptionCallback(reason);
            }
        };
        mAudioSystem = new AudioSystem(context, outputStreamBuilder.getAudioOutStream(), mAudioSystemErrorCallback, outputStreamBuilder.getAudioFocusRequestType());

        try {
            // Shut down any previous native instance before creating a new one.
            nativeShutdown();
            mUsable = false;

            mErrorEventCallback = errorEventCallback;

            nativeCreate(mCommon, token, mAudioSystem, outputStreamBuilder, inputStreamBuilder);

            // The observer is added only once nativeCreate succeeds. From then on, ON_STOP of this
            // lifecycle calls onStop.
            mLifecycle.addObserver(this);
            mUsable = true;
        }
        catch (InvalidTokenException exception) {
            throw new InvalidTokenException(exception.getMessage());
        }
        catch (AuthorizationDeniedException exception) {
            throw new AuthorizationDeniedException(exception.getMessage());
        }
        catch (AudioSystemException exception) {
            throw new AudioSystemException(exception.getMessage());
        }

    }
    /**
     * Radius constructor for tone broadcasting and reception using a supplied token and default stream builders.
     * @param lifecycle Keeps track of the current state of the life cycle. Stops broadcasting and reception
     *                  of Radius while in the background.
     * @param context A Context used to create the audio system and its associated streams.
     * @param token A GARMEVEL-provided token.
     *
     * @throws java.lang.NullPointerException One or more parameters is null.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     * @throws com.garmevel.radius.exceptions.AudioSystemException An error occurred while creating the audio system.
     * @throws com.garmevel.radius.exceptions.AuthorizationDeniedException Authorization has been denied.
     */
    public Radius(Lifecycle lifecycle, Context context, String token, final ErrorEventCallback errorEventCallback) throws InvalidTokenException, AuthorizationDeniedException, AudioSystemException {
        // This uses the same defaults as the three-argument constructor, plus lifecycle
        // observation.
        this(lifecycle, context, token, new StreamBuilder(context, StreamBuilder.Direction.OUTPUT), new StreamBuilder(context, StreamBuilder.Direction.INPUT), errorEventCallback);
    }
    /**
     * @param tokenValue The token to inspect.
     * @return The expiration time of the token as a string.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     */
    public static String getTokenExpiration(String tokenValue) throws InvalidTokenException {
        try {
            // This is static and needs no Radius instance. The static block has already loaded the
            // native library when the class was initialised.
            return nativeGetTokenExpiration(tokenValue);
        }
        catch (InvalidTokenException exception) {
            throw new InvalidTokenException(exception.getMessage());
        }
    }


    /**
     * @param profile
     * @return Returns true if the profile is valid
     */
    static boolean profileIsValid(String profile) {
        // A null profile is rejected here with NullPointerException before it reaches native code.
        Objects.requireNonNull(profile);

        return nativeProfileIsValid(profile);
    }

    /**
     * Verifies that the token provided is valid.
     * @param tokenValue The token to validate.
     * @throws com.garmevel.radius.exceptions.InvalidTokenException The provided token was rejected.
     */
    public static void validateToken(String tokenValue) throws InvalidTokenException {
        try {
            nativeValidateToken(tokenValue);
        }
        catch (InvalidTokenException exception) {
            throw new InvalidTokenException(exception.getMessage());
        }
    }

    /**
     * React to the application lifecycle. Pending transmissions are cleared, the audio system is
     * set to idle and Radius is shut down.
     *
     * Call this method when using frameworks provided by either AndroidX or the Android Architecture Components library.
     */


    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        // Steps run in order: pending transmissions are cleared, the audio system goes idle, the
        // native instance shuts down, then the audio system is dropped. This stops output before
        // the native side goes away.
        if (mCommon != null) {
            mCommon.clearPendingTx();
        }
        // On a repeated stop, mAudioSystem is already null, so the idle step is skipped.
        if (mAudioSystem != null) {
            mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);
        }
        // A shutdown failure is only logged. onStop still continues and marks the instance
        // unusable.
        if (nativeShutdown() == RADIUS_INVALID_ARGUMENT) {
            Log.d("Radius", "An invalid argument exception occurred during shutdown. Shutdown may not have completed successfully.");
        }
        // From here on, every gated method throws RadiusDestroyedException. A new Radius is needed
        // to resume.
        mAudioSystem = null;
        mUsable = false;
    }

    /**
     * Use this method instead of Radius's onStop method if you are not responding to the application lifecycle.  Any running processes will cease.
     */
    public void shutdown() {
        // This is the same work as the ON_STOP handler, for callers that pass no Lifecycle.
        onStop();
    }

    /**
     * Registers the given Receiver for tone reception. Registration of different receivers will be
     * treated as unique for tone reception.
     *
     * @param receiver Initialized receiver to listen for tones.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The receiver could not be registered.
     * @throws java.lang.NullPointerException Receiver is null.
     */
    public void registerReceiver(Receiver receiver) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(receiver);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            // A false result is not an error. Counters and mode stay unchanged and nothing is
            // thrown.
            boolean registered = this.nativeRegisterReceiver(receiver);
            if (registered) {
                // With nothing registered, the mode becomes INPUT. With any transmitter present,
                // it becomes DUPLEX. With only receivers present, the mode is already INPUT and is
                // left alone.
                if (mNumReceiversRegistered == 0 && mNumTransmittersRegistered == 0) {
                    mAudioSystem.setMode(AudioSystem.AudioSystemMode.INPUT, false);
                } else if (mNumTransmittersRegistered != 0) {
                    mAudioSystem.setMode(AudioSystem.AudioSystemMode.DUPLEX, false);
                }
                mNumReceiversRegistered++;
            }
        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }
    }

    /**
     * Registers the given Transceiver for tone transmission and reception. Additionally, unregisters
     * all receivers and transmitters before registering the passed transceiver.
     *
     * @param transceiver Transceiver, which is used to transmit and receive tones.
     *
     * @throws InvalidArgumentException The transceiver could not be registered.
     * @throws java.lang.NullPointerException Transceiver is null.
     */
    public void registerTransceiver(Transceiver transceiver) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(transceiver);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            // All existing registrations are dropped first, even if this transceiver then fails to
            // register.
            unregisterAll();
            // The transmitter is tried only when the receiver registers, because ||
            // short-circuits. On any false result, everything is unregistered again and the method
            // returns quietly in IDLE.
            if (!this.nativeRegisterReceiver(transceiver.getReceiver()) || !this.nativeRegisterTransmitter(transceiver.getTransmitter())) {
                this.unregisterAll();
                return;
            }
            // Each counter ends at exactly 1 here, because unregisterAll just reset both to 0.
            mNumReceiversRegistered++;
            mNumTransmittersRegistered++;
            mAudioSystem.setMode(AudioSystem.AudioSystemMode.DUPLEX, false);

        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }
    }

    /**
     * Registers the given Transmitter for tone transmission.
     *
     * @param transmitter Registered transmitter to emit tones.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The transmitter could not be registered.
     * @throws java.lang.NullPointerException Transmitter is null.
     */
    public void registerTransmitter(Transmitter transmitter) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(transmitter);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            boolean registered = this.nativeRegisterTransmitter(transmitter);
            if (registered) {
                // This mirrors registerReceiver. The first transmitter gives OUTPUT, or DUPLEX if
                // receivers exist. Later transmitters keep DUPLEX when receivers exist.
                if (mNumTransmittersRegistered == 0) {
                    if (mNumReceiversRegistered == 0) {
                        mAudioSystem.setMode(AudioSystem.AudioSystemMode.OUTPUT, false);
                    } else {
                        mAudioSystem.setMode(AudioSystem.AudioSystemMode.DUPLEX, false);
                    }
                } else if (mNumReceiversRegistered != 0) {
                    mAudioSystem.setMode(AudioSystem.AudioSystemMode.DUPLEX, false);
                }
                // This is counted only when the native layer reports success.
                mNumTransmittersRegistered++;
            }
        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }
    }
    /**
     * Sets the logging output levels that are allowed.
     *
     * @param allowTimestamps Allows the output to include a timestamp.
     * @param allowThreadNames Allows the thread names to appear in the output.
     * @param allowWarnings Allows warning output.
     * @param allowDebug Allows debug statement output.
     * @param allowEnterStatements Allows enter statement output.
     * @param allowExitStatements Allows exit statement output.
     * @param allowParameterDetails Allows details about parameters to be shown in the output.
     * @param optSampleNumberIntervalValue Output logging occurs consistent with the defined interval.
     */
    public void setLoggingLevels(boolean allowTimestamps, boolean allowThreadNames, boolean allowWarnings, boolean allowDebug, boolean allowEnterStatements, boolean allowExitStatements, boolean allowParameterDetails, int optSampleNumberIntervalValue) throws RadiusDestroyedException {
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        mCommon.setLoggingLevels(allowTimestamps, allowThreadNames, allowWarnings, allowDebug, allowEnterStatements, allowExitStatements, allowParameterDetails, optSampleNumberIntervalValue);
    }

    /**
     * Sets the broadcast volume as a percentage of the audio system's maximum volume, rounded up.
     * Caution: At max volume, audible sound may be present.
     *
     * @param percent The broadcast level as a percent [0 - 100]. 0 zeroes the broadcast volume while 100 sets it to the maximum potential.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The volume must be between 0 and 100.
     */
    public void setTransmissionVolume(int percent) throws InvalidArgumentException, RadiusDestroyedException {
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        if (percent < 0 || percent > 100) {
            throw new InvalidArgumentException("Transmission volume must be between 0 and 100 percent");
        }
        // For example, a maximum of 15 at 50 percent gives 7.5, which rounds up to 8. A maximum of
        // 15 at 1 percent gives 0.15, which rounds up to 1. Any nonzero percent therefore gives at
        // least 1 when the maximum is positive, and 0 percent gives 0.
        double percentAsMultiplier = (percent / 100.0);
        int volume = (int) Math.ceil(mAudioSystem.getMaxVolume() * percentAsMultiplier);
        mAudioSystem.setBroadcastVolume(volume);
    }

    /**
     * Unregisters all transmitters and receivers.
     */
    public void unregisterAll() throws RadiusDestroyedException {
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        // The native side is cleared first, then the counters, then the audio goes idle.
        nativeUnregisterAll();
        mNumReceiversRegistered = 0;
        mNumTransmittersRegistered = 0;
        mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);
    }

    /**
     * Unregisters the given Receiver.
     *
     * @param receiver Receiver already registered to Radius.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The receiver could not be unregistered.
     * @throws java.lang.NullPointerException Receiver is null.
     */
    public void unregisterReceiver(Receiver receiver) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(receiver);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            // With no receivers counted, the native layer is not called and the method does
            // nothing, without throwing.
            if (mNumReceiversRegistered > 0) {
                boolean unregistered = this.nativeUnregisterReceiver(receiver);
                if (unregistered) {
                    mNumReceiversRegistered--;
                    // The mode changes only when the last receiver leaves. Remaining transmitters
                    // keep OUTPUT.
                    if (mNumReceiversRegistered == 0) {
                        if (mNumTransmittersRegistered == 0) {
                            mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);
                        } else {
                            mAudioSystem.setMode(AudioSystem.AudioSystemMode.OUTPUT, false);
                        }
                    }
                }
            }
        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }
    }

    /**
     * Unregisters the receiver and transmitter of the given Transceiver and sets the audio system to idle.
     *
     * @param transceiver Transceiver already registered to Radius.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The transceiver could not be unregistered.
     * @throws java.lang.NullPointerException Transceiver is null.
     */
    public void unregisterTransceiver(Transceiver transceiver) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(transceiver);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            // The audio goes idle first, regardless of any other registrations. No mode is
            // restored afterwards.
            mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);
            // Each half is counted down only if the native layer reports that it was removed.
            if (this.nativeUnregisterReceiver(transceiver.getReceiver())) {
                mNumReceiversRegistered--;
            }
            if (this.nativeUnregisterTransmitter(transceiver.getTransmitter())) {
                mNumTransmittersRegistered--;
            }
        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }
    }

    /**
     * Unregisters the given Transmitter.
     *
     * @param transmitter Transmitter already registered.
     *
     * @throws com.garmevel.radius.exceptions.InvalidArgumentException The transmitter could not be unregistered.
     * @throws java.lang.NullPointerException Transmitter is null.
     */
    public void unregisterTransmitter(Transmitter transmitter) throws InvalidArgumentException, RadiusDestroyedException {
        Objects.requireNonNull(transmitter);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }
        try {
            // With no transmitters counted, the native layer is not called and nothing happens.
            if (mNumTransmittersRegistered > 0) {
                boolean unregistered = this.nativeUnregisterTransmitter(transmitter);
                if (unregistered) {
                    mNumTransmittersRegistered--;
                    // The mode changes only when the last transmitter leaves. Remaining receivers
                    // keep INPUT.
                    if (mNumTransmittersRegistered == 0) {
                        if (mNumReceiversRegistered == 0) {
                            mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);
                        } else {
                            mAudioSystem.setMode(AudioSystem.AudioSystemMode.INPUT, false);
                        }
                    }
                }
            }
        }
        catch (InvalidArgumentException exception) {
            throw new InvalidArgumentException(exception.getMessage());
        }

    }

    /**
     * After initializing the SDK, you may optionally update one or more Audio Parameters in the StreamBuilder instance.
     * @param direction The Audio Input or Output Stream.
     * @param newStreamBuilder A StreamBuilder instance. If called by outputAudioStreamParams, ensure only to set parameters related to the output stream.
     *                         If called by inputAudioStreamParams, ensure only to set parameters related to the input stream.
     *
     * @throws java.lang.NullPointerException StreamBuilder is null.
     */
    public void updateStreamBuilder(StreamBuilder.Direction direction, StreamBuilder newStreamBuilder) throws RadiusDestroyedException {
        Objects.requireNonNull(newStreamBuilder);
        if (!mUsable) {
            throw new RadiusDestroyedException();
        }

        // Remember the current mode, idle the audio system while the stream parameters change, then restore the mode
        AudioSystem.AudioSystemMode currentMode = mAudioSystem.getMode();
        mAudioSystem.setMode(AudioSystem.AudioSystemMode.IDLE, false);

        // Only OUTPUT changes the Java-side stream type. Input settings reach only the native
        // layer.
        if (direction == StreamBuilder.Direction.OUTPUT) {
            mAudioSystem.setOutputAudioStream(newStreamBuilder.getAudioOutStream());
        }

        // OUTPUT passes false and INPUT passes true.
        boolean input = direction == StreamBuilder.Direction.INPUT;
        nativeUpdateAudioStreamParameters(input, newStreamBuilder);
        // This is the only setMode call in this class that passes true.
        mAudioSystem.setMode(currentMode, true);

    }




    native private void nativeCreate(Object common, String tokenValue, Object audioSystem, Object outputStreamBuilder, Object inputStreamBuilder) throws InvalidTokenException, AuthorizationDeniedException, AudioSystemException;

    /**
     * This returns a status code, which onStop compares with RADIUS_INVALID_ARGUMENT.
     */
    native private int nativeShutdown();

    /**
     * These return false when the native layer did not register or unregister the object. Callers
     * then leave the counters unchanged.
     */
    native private boolean nativeRegisterTransmitter(Object transmitter) throws InvalidArgumentException;

    native private boolean nativeRegisterReceiver(Object receiver) throws InvalidArgumentException;

    native private boolean nativeUnregisterTransmitter(Object transmitter) throws InvalidArgumentException;

    native private boolean nativeUnregisterReceiver(Object receiver) throws InvalidArgumentException;

    native private void nativeUnregisterAll();

    private native static void nativeValidateToken(String tokenValue) throws InvalidTokenException;

    private native static String nativeGetTokenExpiration(String tokenValue) throws InvalidTokenException;

    private native static boolean nativeProfileIsValid(String profile);

    private native void nativeUpdateAudioStreamParameters(boolean isInputStream, Object newStreamBuilder);

    static {
        // This loads the library when the class initialises, before any native method, including
        // the static ones, can run.
        System.loadLibrary("lisnrradius-sdk-android");
    }
}
