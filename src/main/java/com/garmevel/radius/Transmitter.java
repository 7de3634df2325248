package com.garmevel.radius;

import com.garmevel.radius.exceptions.BeaconNotPermittedException;
import com.garmevel.radius.exceptions.InvalidProfileException;
import com.garmevel.radius.exceptions.InvalidTonePayloadException;
import com.garmevel.radius.exceptions.TransmitterNotRegisteredException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Internal class which interfaces with internal native methods.
 */
public class Transmitter {
    static {
        // Loaded when the class is initialised so the native methods below can resolve.
        System.loadLibrary("lisnrradius-sdk-android");
    }

    /**
     * Pointer to the native transmitter instance.
     */
    private long mNativeTransmitterPtr = 0;

    /**
     * This must be created externally and passed to the Transmitter for onTransmitComplete and onTransmitterEmpty to be called.
     */
    public interface TransmitterCallback extends Serializable {
        /**
         * Called when a specific tone has been transmitted.
         * @param pTransmitter the transmitter that transmitted the tone.
         * @param pTone the tone that was transmitted.
         */
        void onTransmitComplete(final Transmitter pTransmitter, final Tone pTone);

        /**
         * Called after tone(s) passed to transmitter are finished transmitting.
         * @param pTransmitter the transmitter that transmitted tones.
         */
        void onTransmitterEmpty(final Transmitter pTransmitter);
    }

    /**
     * Validates the payload before passing it into the native SDK.
     * @param pTone the tone to test.
     * @return true if the tone has a valid payload for the set profile.
     */
    private boolean tonePayloadIsValid(Tone pTone) {
        return (pTone.getData().length <= getMaxPayloadSizeBytes());
    }

    /**
     * Consumer-provided implementation of TransmitterCallback.
     */
    private TransmitterCallback mCallback;

    /**
     * Indicates the profile this transmitter is using.
     */
    private String mProfile;

    /**
     * Instantiates native Transmitter object.  Throws InvalidProfileException if native SDK fails to recognize provided profile.
     *
     * This is native code, and there will be an exception if the application tries to create a Transmitter with a profile that the native SDK is not built with.
     *
     * @param pProfile potential profile to use
     * @param pCallback implementation of TransmitterCallback to receive callback methods
     * @throws InvalidProfileException thrown if the native SDK fails to recognize the profile id in the param pProfile
     */
    public Transmitter(final String pProfile, final TransmitterCallback pCallback) throws InvalidProfileException {
        // Throws NullPointerException before any native transmitter is created.
        Objects.requireNonNull(pProfile);
        Objects.requireNonNull(pCallback);
        try {
            // The fields are assigned only after the native side accepts the profile. A rejection
            // is rethrown with the same message.
            nativeCreate(pProfile);
            mProfile = pProfile;
            mCallback = pCallback;
        } catch (InvalidProfileException pe) {
            throw new InvalidProfileException(pe.getMessage());
        }
    }

    /**
     * Sets a beacon to transmit a Tone at regularly occurring intervals.
     * <p> Attempting to beacon a payload that exceeds the maximum payload size for the set profile will not succeed. </p>
     * @param pTone the Tone to transmit.
     * @throws InvalidTonePayloadException if the payload is invalid for the profile set.
     * @throws TransmitterNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void beacon(Tone pTone) throws InvalidTonePayloadException, TransmitterNotRegisteredException, BeaconNotPermittedException {
        // A null tone throws NullPointerException before the native side is reached.
        Objects.requireNonNull(pTone);
        try {
            // The copy shares the caller's byte array but not its metrics or profile. It is
            // stamped with this transmitter's profile, whatever the caller's tone held.
            Tone tempTone = new Tone(pTone.getData());
            tempTone.setProfile(mProfile);
            nativeBeacon(tempTone);
        } catch (InvalidProfileException pe) {
            // A rejected profile is printed and swallowed, so beacon returns normally without
            // reaching nativeBeacon.
            pe.printStackTrace();
        } catch (InvalidTonePayloadException pe) {
            // Each native exception is rethrown as a new instance of the same type with the same
            // message.
            throw new InvalidTonePayloadException(pe.getMessage());
        } catch (TransmitterNotRegisteredException pe) {
            throw new TransmitterNotRegisteredException(pe.getMessage());
        } catch (BeaconNotPermittedException pe) {
            throw new BeaconNotPermittedException(pe.getMessage());
        }
    }

    /**
     * Clear the data queue of pending tones.
     * @throws TransmitterNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void clear() throws TransmitterNotRegisteredException {
        try {
            // A native not-registered error is rethrown with its message unchanged.
            nativeClear();
        } catch (TransmitterNotRegisteredException pe) {
            throw new TransmitterNotRegisteredException(pe.getMessage());
        }
    }

    /**
     * Gets the maximum payload size for the current profile.
     * @return an integer representing the maximum number of bytes allowed in a payload when using the current profile.
     */
    public int getMaxPayloadSizeBytes() {
        // Derived from the profile alone, so it is fixed for the life of this transmitter.
        return Common.getMaxPayloadSizeBytes(mProfile);
    }

    /**
     * Gets the specific profile set on the transmitter.
     * @return a String representing profile the transmitter is using.
     */
    public String getProfile() {
        return mProfile;
    }

    /**
     * Queries the transmitter to determine if any tones are queued for transmission.
     * @return true if no tones are queued or being transmitted.
     * @throws TransmitterNotRegisteredException if the native SDK hasn't been initialized.
     */
    public boolean isEmpty() throws TransmitterNotRegisteredException {
        try {
            // True only when nothing is queued or being sent. A native not-registered error is
            // rethrown.
            return nativeIsEmpty();
        } catch (TransmitterNotRegisteredException pe) {
            throw new TransmitterNotRegisteredException(pe.getMessage());
        }
    }

    /**
     * Attempts to transmit a tone.
     *
     * @param pTone the tone to add.
     * @throws InvalidTonePayloadException if the payload is invalid for the profile set.
     * @throws TransmitterNotRegisteredException if the native SDK hasn't been initialized.
     */
    public void transmit(Tone pTone) throws InvalidTonePayloadException, TransmitterNotRegisteredException {
        Objects.requireNonNull(pTone);
        try {
            // Same copy as in beacon: the shared payload plus this transmitter's profile.
            Tone tempTone = new Tone(pTone.getData());
            tempTone.setProfile(mProfile);
            nativeTransmit(tempTone);
        } catch (InvalidProfileException | TransmitterNotRegisteredException pe) {
            throw new TransmitterNotRegisteredException(pe.getMessage());
        } catch (InvalidTonePayloadException pe) {
            throw new InvalidTonePayloadException(pe.getMessage());
        }
    }

    /**
     * Attempts to transmit one or more tones (adding to the existing queue in the order provided).
     * <p> Adding valid Tones to the queue will fail if the Tones cannot be successfully encoded. </p>
     * @param pTones an array holding the Tone(s) to add to the end of the queue.
     * @throws InvalidTonePayloadException if a payload in the array is larger than the maximum allowable size for the current profile.
     * @throws TransmitterNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void transmit(ArrayList<Tone> pTones) throws InvalidTonePayloadException, TransmitterNotRegisteredException {
        Objects.requireNonNull(pTones);

        try {
            // Every copy is built before the single native call, so a profile rejection stops the
            // loop before anything is queued.
            ArrayList<Tone> tempTones = new ArrayList<>();
            for (Tone tone : pTones) {
                // A null element in the list throws NullPointerException here, again before
                // anything is queued.
                Tone tempTone = new Tone(tone.getData());
                tempTone.setProfile(mProfile);
                tempTones.add(tempTone);
            }
            // The whole batch goes to native code in one call, in list order.
            nativeTransmitMultiple(tempTones);
        } catch (InvalidProfileException pe) {
            /* The transmitter's own profile is not expected to be invalid. */
            pe.printStackTrace();
        } catch (InvalidTonePayloadException pe) {
            throw new InvalidTonePayloadException(pe.getMessage());
        } catch (TransmitterNotRegisteredException pe) {
            throw new TransmitterNotRegisteredException(pe.getMessage());
        }
    }

    /**
     * Instantiates native Transmitter object.  Throws {@link InvalidProfileException} if native SDK fails to recognize provided profile.
     *
     * This is native code, and there will be an exception if the application tries to create a Transmitter with a profile that the native SDK is not built with.
     *
     * @param pProfile potential profile to use
     * @param pCallback implementation of TransmitterCallback to receive callback methods
     * @param pFrequency frequency to use
     */
    Transmitter(final String pProfile, final TransmitterCallback pCallback, final double pFrequency) throws InvalidProfileException {
        // Package-private variant used by Transceiver to pin the transmitter to one channel
        // frequency.
        Objects.requireNonNull(pProfile);
        Objects.requireNonNull(pCallback);
        try {
            // As in the public constructor, the fields are set only after native creation
            // succeeds.
            nativeCreateWithFrequency(pProfile, pFrequency);
            mProfile = pProfile;
            mCallback = pCallback;
        } catch (InvalidProfileException pe) {
            throw new InvalidProfileException(pe.getMessage());
        }
    }

    /*******************************************************************************************************************************************************************
     * Tell the native code to instantiate a Transmitter.
     * @param pProfile profile string to use
     */
    private native void nativeCreate(final String pProfile) throws InvalidProfileException;
    /**
     * Like nativeCreate, but the transmitter is bound to the given frequency.
     */
    private native void nativeCreateWithFrequency(final String pProfile, final double pFrequency) throws InvalidProfileException;

    /**
     * Tells the native transmitter to shut down.
     */
    private native void nativeShutdown();

    /**
     * Releases the native transmitter once this transmitter can no longer be reached.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            nativeShutdown();
        } finally {
            super.finalize();
        }
    }

    /**
     * Tells native SDK to pass in the tone to the native transmitter.
     * @param aTone the tone to add.
     */
    private native void nativeTransmit(final Tone aTone) throws InvalidTonePayloadException, TransmitterNotRegisteredException;

    /**
     * Tells native SDK to add tones in the provided arraylist to the native transmitter, in order.
     * @param aTones an ArrayList (the order of which will be preserved) to queue on the transmitter.
     * @throws InvalidTonePayloadException if a payload in the array is invalid for the set profile.
     */
    private native void nativeTransmitMultiple(final ArrayList<Tone> aTones) throws InvalidTonePayloadException, TransmitterNotRegisteredException;

    /*******************************************************************************************************************************************************************
     * Tells the native transmitter to clear its queue of pending tones.
     */
    private native void nativeClear() throws TransmitterNotRegisteredException;
    /**
     * The checked exceptions declared here are raised from native code and rewrapped by beacon.
     */
    private native void nativeBeacon(final Tone aTone) throws InvalidTonePayloadException, TransmitterNotRegisteredException, BeaconNotPermittedException;
    /**
     * Raises TransmitterNotRegisteredException from native code when the SDK isn't initialised.
     */
    private native boolean nativeIsEmpty() throws TransmitterNotRegisteredException;
}
