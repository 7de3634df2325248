package com.garmevel.point;

/**
 * <p>A data value in a Type, Length, Value format.</p>
 */
public class GarmevelPointVerificationTlv {
    private final int mTag;
    private final int mLength;
    private final byte[] mValue;

    /**
     * Constructor for building a Type, Length, Value element.
     * @param tag the tag id of the element.
     * @param length the byte length of the value portion of the TLV.
     * @param value a byte array of the data.
     */
    public GarmevelPointVerificationTlv(final int tag, final int length, final byte[] value) {
        mTag = tag;
        mLength = length;
        // The array is kept, not copied, and getValue returns that same instance; the length is
        // stored as given, separate from value.length.
        mValue = value;
    }

    public int getLength() {
        return mLength;
    }

    public int getTag() {
        return mTag;
    }

    public byte[] getValue() {
        return mValue;
    }
}
