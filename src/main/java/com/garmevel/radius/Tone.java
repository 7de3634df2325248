package com.garmevel.radius;

import android.os.Parcel;
import android.os.Parcelable;

import com.garmevel.radius.exceptions.InvalidProfileException;

/**
 * Internal class which represents a tone.
 */
public class Tone implements Parcelable {
    /**
     * Payload bytes; the Parcel form carries only this field, not the metrics or profile.
     */
    private byte[] mPayload;
    private double mSnrDb;
    private double mHeaderEvmDb;
    private double mPayloadEvmDb;
    private String mProfile;

    public Tone(byte[] aPayload) {
        mPayload = aPayload;
    }

    /**
     * setProfile runs first, so a rejected profile skips every assignment and leaves a null
     * payload, zero metrics and a null profile.
     */
    Tone(byte[] pPayload, double pSnrDb, double pHeaderEvmDb, double pPayloadEvmDb, String pProfile) {
        try {
            setProfile(pProfile);
            mPayload = pPayload;
            mSnrDb = pSnrDb;
            mHeaderEvmDb = pHeaderEvmDb;
            mPayloadEvmDb = pPayloadEvmDb;
        } catch (InvalidProfileException e) {
        }
    }

    /**
     * Reads the length first and then the bytes, the same order writeToParcel writes them. The
     * metrics and the profile come back as zero and null.
     */
    public Tone(Parcel in) {
        mPayload = new byte[in.readInt()];
        in.readByteArray(mPayload);
    }

    public static final Parcelable.Creator<Tone> CREATOR = new Parcelable.Creator<Tone>() {
        public Tone createFromParcel(Parcel in) {
            return new Tone(in);
        }

        public Tone[] newArray(int size) {
            return new Tone[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The length goes first so the Parcel constructor can size the array before reading the
        // bytes.
        dest.writeInt(mPayload.length);
        dest.writeByteArray(mPayload);
    }

    /**
     * Gets the data associated with this Tone.
     * @return a byte array representing a Tone's data.
     */
    public byte[] getData() {
        return mPayload;
    }

    /**
     * This tone's measured Signal to Noise Ratio (SNR).
     * @return a double representing the measured Signal to Noise Ratio (SNR).
     */
    public double getSnrDb() {
        return mSnrDb;
    }

    /**
     * This tone's measured header EVM.
     * @return a double representing the measured header Error Vector Magnitude (EVM)
     */
    public double getHeaderEvmDb()
    {
        return mHeaderEvmDb;
    }

    /**
     * This tone's measured payload EVM.
     * @return a double representing the measured payload Error Vector Magnitude (EVM)
     */
    public double getPayloadEvmDb()
    {
        return mPayloadEvmDb;
    }

    /**
     * mProfile is left unchanged when Radius.profileIsValid rejects the value.
     */
    void setProfile(String pProfile) throws InvalidProfileException {
        if (!Radius.profileIsValid(pProfile)) {
            throw new InvalidProfileException("Provided profile (" + pProfile + ") is invalid.");
        }
        mProfile = pProfile;
    }

    /**
     * This tone's profile.
     * @return a String representing the profile.
     */
    String getProfile() {
        return mProfile;
    }
}
