package com.garmevel.radius;

import com.garmevel.radius.exceptions.BeaconNotPermittedException;
import com.garmevel.radius.exceptions.InvalidProfileException;
import com.garmevel.radius.exceptions.InvalidTonePayloadException;
import com.garmevel.radius.exceptions.TransceiverNotRegisteredException;
import com.garmevel.radius.exceptions.TransmitterNotRegisteredException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Pairs one Receiver and one Transmitter on opposite channels and reports both through a single
 * TransceiverCallback, with this transceiver as the source.
 */
public class Transceiver {
    static {
        // Loaded when the class is initialised, before any native frequency getter can be called.
        System.loadLibrary("lisnrradius-sdk-android");
    }

    /**
     * These native getters supply the channel frequencies the constructor passes to the Receiver
     * and the Transmitter.
     */
    private native double getChannel0Pkab2Frequency();
    private native double getChannel1Pkab2Frequency();
    private native double getChannel1Standard2WidebandFrequency();

    private Transmitter mTransmitter;
    private Receiver mReceiver;

    private TransceiverCallback mCallback;

    private TransceiverType mType;

    /**
     * Handed to the consumer by the inner callbacks. It is null until the last step of the
     * constructor.
     */
    private Transceiver mThis;

    /**
     * Supported Profile combinations for Transceiver.
     */
    public enum TransceiverType {
        PKAB_SEND_STANDARD_WIDEBAND_RECEIVE, /**<PKAB (2) on Channel 0 TX, Standard Wideband (2) on Channel 1 RX */
        PKAB_HIGHER_SEND_PKAB_LOWER_RECEIVE, /**< PKAB (2) on Channel 0 TX, PKAB (2) on Channel 1 RX */
        PKAB_LOWER_SEND_PKAB_HIGHER_RECEIVE, /**< PKAB (2) on Channel 1 TX, PKAB (2) on Channel 0 RX */
        STANDARD_WIDEBAND_SEND_PKAB_RECEIVE  /**<Standard Wideband (2) on Channel 1 TX, PKAB (2) on Channel 0 RX */
    }

    /**
     * Interface that consumers should implement and pass to Transceiver's constructor to be notified of Transceiver events.
     */
    public interface TransceiverCallback extends Serializable {
        /**
         * Called when a specific tone has been received by the Transceiver.
         * @param pTransceiver the transceiver that received the tone.
         * @param pTone the tone that was received.
         */
        void onTransceiverToneReceived(final Transceiver pTransceiver, final Tone pTone);

        /**
         * Called when a specific tone has been transmitted by the transmitter.
         * @param pTransceiver the transceiver that transmitted the tone.
         * @param pTone the tone that was transmitted.
         */
        void onTransceiverTransmitComplete(final Transceiver pTransceiver, final Tone pTone);

        /**
         * Called after tone(s) passed to transceiver are finished transmitting.
         * @param pTransceiver the transceiver that transmitted tones.
         */
        void onTransceiverEmpty(final Transceiver pTransceiver);
    }

    /**
     * Forwards tones received by the receiver to the consumer's callback.
     */
    private Receiver.ReceiverCallback mReceiverCallback = new Receiver.ReceiverCallback() {
        /**
         * onToneReceived is called from receiver after a tone is received
         *
         * @param pReceiver reference to the receiver object that was passed a tone
         * @param pTone     reference to the newly received tone
         */
        @Override
        public void onToneReceived(final Receiver pReceiver, final Tone pTone) {
            // Passes the transceiver, not the Receiver, so the consumer always sees one source for
            // both directions.
            mCallback.onTransceiverToneReceived(mThis, pTone);
        }
    };

    /**
     * Forwards transmitter events to the consumer's callback.
     */
    private Transmitter.TransmitterCallback mTransmitterCallback = new Transmitter.TransmitterCallback() {
        @Override
        public void onTransmitComplete(final Transmitter pTransmitter, final Tone pTone) {
            // Replaces the Transmitter argument with the transceiver before forwarding.
            mCallback.onTransceiverTransmitComplete(mThis, pTone);
        }

        @Override
        public void onTransmitterEmpty(final Transmitter pTransmitter) {
            mCallback.onTransceiverEmpty(mThis);
        }
    };

    /**
     * Creates a transceiver that can send and receive tones using different profiles on different channels.
     *
     * @param pType transceiver type describing profiles and channels used
     * @param pCallback implementation of TransceiverCallback to receive transmitter and receiver callback methods
     * @throws InvalidProfileException is thrown if the native SDK fails to recognize a provided/hard-coded profile
     */
    public Transceiver(final TransceiverType pType, final TransceiverCallback pCallback) throws InvalidProfileException {
        // Throws NullPointerException before any native Receiver or Transmitter is created.
        Objects.requireNonNull(pType);
        Objects.requireNonNull(pCallback);

        mType = pType;
        mCallback = pCallback;

        // Receive and transmit always use opposite channels, each at its profile's frequency on
        // that channel. The Receiver is built before the Transmitter, so a Transmitter failure
        // happens after the Receiver already exists.
        switch (mType) {
        case PKAB_SEND_STANDARD_WIDEBAND_RECEIVE:
            mReceiver = new Receiver("standard2_wideband", mReceiverCallback, getChannel1Standard2WidebandFrequency());
            mTransmitter = new Transmitter("pkab2", mTransmitterCallback, getChannel0Pkab2Frequency());
            break;
        case PKAB_HIGHER_SEND_PKAB_LOWER_RECEIVE:
            mReceiver = new Receiver("pkab2", mReceiverCallback, getChannel1Pkab2Frequency());
            mTransmitter = new Transmitter("pkab2", mTransmitterCallback, getChannel0Pkab2Frequency());
            break;
        case PKAB_LOWER_SEND_PKAB_HIGHER_RECEIVE:
            mReceiver = new Receiver("pkab2", mReceiverCallback, getChannel0Pkab2Frequency());
            mTransmitter = new Transmitter("pkab2", mTransmitterCallback, getChannel1Pkab2Frequency());
            break;
        case STANDARD_WIDEBAND_SEND_PKAB_RECEIVE:
            mReceiver = new Receiver("pkab2", mReceiverCallback, getChannel0Pkab2Frequency());
            mTransmitter = new Transmitter("standard2_wideband", mTransmitterCallback, getChannel1Standard2WidebandFrequency());
            break;
        // Only reachable if a TransceiverType constant is added without a case here.
        default:
            throw new InvalidProfileException("Attempted to create Transceiver with an unsupported profile");
        }

        mThis = this;
    }

    /**
     * Sets a beacon to transmit a Tone at regularly occurring intervals.
     * <p> Attempting to beacon a payload that exceeds the maximum payload size for the set profile will not succeed. </p>
     * @param pTone the Tone to transmit.
     * @throws InvalidTonePayloadException if the payload is invalid for the profile set.
     * @throws TransceiverNotRegisteredException if the native SDK hasn't been initialized.
     * @throws BeaconNotPermittedException if beaconing is not permitted.
     */
    public void beacon(Tone pTone) throws InvalidTonePayloadException, TransceiverNotRegisteredException, BeaconNotPermittedException {
        // Only the not-registered error is rewrapped, keeping its message. The payload and
        // beacon-permission exceptions pass through unchanged.
        try {
            mTransmitter.beacon(pTone);
        } catch (TransmitterNotRegisteredException e) {
            throw new TransceiverNotRegisteredException(e.getMessage());
        }
    }

    /**
     * Clear the data queue of pending tones.
     * @throws TransceiverNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void clear() throws TransceiverNotRegisteredException {
        try {
            mTransmitter.clear();
        } catch (TransmitterNotRegisteredException e) {
            throw new TransceiverNotRegisteredException(e.getMessage());
        }
    }

    /**
     * Gets the maximum payload size for the Transceiver's current type's transmit channel profile.
     * @return an integer representing the maximum number of bytes allowed in a payload when using the current Transceiver's type's transmit profile.
     */
    public int getMaxPayloadSizeBytes() {
        // Stays 0 if no case below matches, which happens only for an unlisted TransceiverType.
        int ret = 0;
        // The size depends only on the transmit profile. Every type sends pkab2 except
        // STANDARD_WIDEBAND_SEND_PKAB_RECEIVE, which sends standard2_wideband.
        switch (mType) {
        case PKAB_SEND_STANDARD_WIDEBAND_RECEIVE:
            ret = Common.getMaxPayloadSizeBytes("pkab2");
            break;
        case PKAB_HIGHER_SEND_PKAB_LOWER_RECEIVE:
            ret = Common.getMaxPayloadSizeBytes("pkab2");
            break;
        case PKAB_LOWER_SEND_PKAB_HIGHER_RECEIVE:
            ret = Common.getMaxPayloadSizeBytes("pkab2");
            break;
        case STANDARD_WIDEBAND_SEND_PKAB_RECEIVE:
            ret = Common.getMaxPayloadSizeBytes("standard2_wideband");
            break;
        }
        return ret;
    }

    /**
     * Queries the transceiver to determine if any tones are queued for transmission.
     * @return true if no tones are queued or being transmitted.
     * @throws TransceiverNotRegisteredException if the native SDK hasn't been initialized.
     */
    public boolean isEmpty() throws TransceiverNotRegisteredException {
        try {
            // Reflects only the transmit queue; the Receiver plays no part.
            return mTransmitter.isEmpty();
        } catch (TransmitterNotRegisteredException e) {
            throw new TransceiverNotRegisteredException(e.getMessage());
        }
    }

    /**
     * Attempts to transmit a Tone.
     * @param pTone the Tone to transmit.
     * @throws InvalidTonePayloadException if the payload is invalid for the profile set.
     * @throws TransceiverNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void transmit(Tone pTone) throws InvalidTonePayloadException, TransceiverNotRegisteredException {
        try {
            // The tone's own profile is replaced by the transmit profile inside
            // Transmitter.transmit.
            mTransmitter.transmit(pTone);
        } catch (TransmitterNotRegisteredException e) {
            throw new TransceiverNotRegisteredException(e.getMessage());
        }
    }

    /**
     * Attempts to transmit one or more Tones (adding to the existing queue in the order provided).
     * <p> Adding valid Tones to the queue will fail if the Tones cannot be successfully encoded. </p>
     * @param pTones an array holding the Tone(s) to add to the end of the queue.
     * @throws InvalidTonePayloadException if a payload in the array is larger than the maximum allowable size for the current profile.
     * @throws TransceiverNotRegisteredException if the native SDK hasn't been properly initialized.
     */
    public void transmit(ArrayList<Tone> pTones) throws InvalidTonePayloadException, TransceiverNotRegisteredException {
        try {
            // List order is kept when the tones are queued behind existing ones.
            mTransmitter.transmit(pTones);
        } catch (TransmitterNotRegisteredException e) {
            throw new TransceiverNotRegisteredException(e.getMessage());
        }
    }

    /**
     * Gets the internal local Receiver object.
     * @return the Receiver used by the Transceiver.
     */
    Receiver getReceiver() { return mReceiver; }

    /**
     * Gets the internal local Transmitter object.  See {@link #transmit(Tone)} for Transmitter API usage.
     * @return the Transmitter used by the Transceiver.
     */
    Transmitter getTransmitter() { return mTransmitter; }

    /**
     * Gets the {@link TransceiverType} set for this instance of Transceiver.
     * @return the {@link TransceiverType} set for this instance of Transceiver.
     */
    public TransceiverType getType() { return mType; }
}
