package com.garmevel.radius;

import com.garmevel.radius.exceptions.InvalidProfileException;

import java.io.Serializable;
import java.util.Objects;

/**
 * The Receiver is an object that allows its user to programmatically react to
 * tones detected by an active Radius listening session.
 * Receiver is configured with a given data structure
 * contained within a profile in order to know how to recognize a specific tone.
 * <p></p>
 * Once a Receiver is created, use Radius to register the Receiver and begin
 * listening for tones. As a Receiver will only recognize the tones that are
 * encoded with its associated profile, Receiver must use the same profile as
 * the Transmitter that broadcasts the tones you want to react to.
 * The Receiver allows this by using a callback that returns a received
 * tone to its creator.
 */

public class Receiver {
    /**
     * This extends Serializable, like Radius.ErrorEventCallback.
     */
    public interface ReceiverCallback extends Serializable {
            /**
             * Returns a received tone with the Receiver's callback method.
             * @param receiver The listening Receiver.
             * @param tone The received tone.
             */
            void onToneReceived(Receiver receiver, Tone tone);
    }

    /**
     * No Java code in this class reads or changes this after its initial 0.
     */
    private long mNativeReceiverPtr = 0;

    private ReceiverCallback mCallback;

    private String mProfile;

    public String getProfile() {
        return mProfile;
    }

    /**
     * Profile and callback are null-checked first. The fields are set only after nativeCreate
     * returns, so a rejected profile throws InvalidProfileException and no Receiver is built.
     */
    public Receiver(String profile, ReceiverCallback callback) throws InvalidProfileException {
        Objects.requireNonNull(profile);
        Objects.requireNonNull(callback);

        try {
            nativeCreate(profile);
            mProfile = profile;
            mCallback = callback;
        }
        catch (InvalidProfileException exception) {
            throw new InvalidProfileException(exception.getMessage());
        }
    }

    /**
     * This is package-private. The frequency is passed to native code unchecked.
     */
    Receiver(String profile, ReceiverCallback callback, double singleFrequency) throws InvalidProfileException {
        Objects.requireNonNull(profile);
        Objects.requireNonNull(callback);

        try {
            nativeCreateWithFrequency(profile, singleFrequency);
            mProfile = profile;
            mCallback = callback;
        }
        catch (InvalidProfileException exception) {
            throw new InvalidProfileException(exception.getMessage());
        }
    }

    native private void nativeCreate(String profile) throws InvalidProfileException ;
    native private void nativeCreateWithFrequency(String profile, double singleFrequency) throws InvalidProfileException ;
    native private void nativeShutdown();

    /**
     * Releases the native receiver once this receiver can no longer be reached.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            nativeShutdown();
        } finally {
            super.finalize();
        }
    }

    static {
        // This is the same library as Radius, so whichever class initialises first loads it.
        System.loadLibrary("lisnrradius-sdk-android");
    }
}
