/*
 * Tests Receiver, Transmitter, Transceiver and Tone. It covers which profiles build, release of
 * native pointers on finalize, refusal of calls before registration, payload limits, and tone
 * delivery inside a Radius from the Device helper. Heard records every callback as an event string
 * and keeps the source at the same index, so each test compares whole ordered sequences, and an
 * empty list shows that nothing fired. A transmitted tone reaches receivers of the same profile
 * before its sender's completion is reported.
 */
package com.garmevel.radius;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garmevel.radius.exceptions.InvalidProfileException;
import com.garmevel.radius.exceptions.InvalidTonePayloadException;
import com.garmevel.radius.exceptions.TransceiverNotRegisteredException;
import com.garmevel.radius.exceptions.TransmitterNotRegisteredException;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TransmissionTest {
    /** Records what each callback of the SDK is told, in order. */
    static final class Heard implements Receiver.ReceiverCallback, Transmitter.TransmitterCallback,
            Transceiver.TransceiverCallback {
        /**
         * The event name, then a space and the tone's bytes as text when a tone came with the
         * callback. "empty" events carry no tone.
         */
        final List<String> events = new ArrayList<>();
        /**
         * Parallel to events: at each index, the object the SDK passed as the callback's first
         * argument.
         */
        final List<Object> sources = new ArrayList<>();

        private void add(String event, Object source, Tone tone) {
            // Decodes with the platform default charset, which round-trips the ASCII texts used in
            // these tests.
            events.add(tone == null ? event : event + " " + new String(tone.getData()));
            sources.add(source);
        }

        @Override
        public void onToneReceived(Receiver receiver, Tone tone) {
            add("received", receiver, tone);
        }

        @Override
        public void onTransmitComplete(Transmitter transmitter, Tone tone) {
            add("sent", transmitter, tone);
        }

        @Override
        public void onTransmitterEmpty(Transmitter transmitter) {
            add("empty", transmitter, null);
        }

        /**
         * Transceiver callbacks record the same event names as the transmitter and receiver ones,
         * so one list can hold a mixed sequence.
         */
        @Override
        public void onTransceiverToneReceived(Transceiver transceiver, Tone tone) {
            add("received", transceiver, tone);
        }

        @Override
        public void onTransceiverTransmitComplete(Transceiver transceiver, Tone tone) {
            add("sent", transceiver, tone);
        }

        @Override
        public void onTransceiverEmpty(Transceiver transceiver) {
            add("empty", transceiver, null);
        }
    }

    private final Device device = new Device(RuntimeEnvironment.getApplication());
    private final Heard heard = new Heard();

    private static Tone tone(String text) {
        // Encodes with the default charset, matching the decoding in Heard.add.
        return new Tone(text.getBytes());
    }

    @Test
    public void receiversAndTransmittersAreMadeForEachProfileAndNoOther() throws Exception {
        String[] profiles = {Radius.PROFILE_STANDARD2, Radius.PROFILE_STANDARD2_WIDEBAND, Radius.PROFILE_PKAB2,
                Radius.PROFILE_PKAB2_WIDEBAND};
        // Each of the four profiles builds both a receiver and a transmitter, and each is reported
        // valid.
        for (String profile : profiles) {
            assertEquals(profile, new Receiver(profile, heard).getProfile());
            assertEquals(profile, new Transmitter(profile, heard).getProfile());
            assertTrue(Radius.profileIsValid(profile));
        }
        // An unknown profile name is refused by both constructors with InvalidProfileException.
        assertThrows(InvalidProfileException.class, () -> new Receiver("standard3", heard));
        assertThrows(InvalidProfileException.class, () -> new Transmitter("standard3", heard));
        // Every TransceiverType builds and reports the type it was given.
        for (Transceiver.TransceiverType type : Transceiver.TransceiverType.values()) {
            assertEquals(type, new Transceiver(type, heard).getType());
        }
    }

    @Test
    public void aDiscardedTransmitterOrReceiverReleasesItsNativePart() throws Throwable {
        Transmitter transmitter = new Transmitter(Radius.PROFILE_PKAB2, heard);
        Receiver receiver = new Receiver(Radius.PROFILE_PKAB2, heard);
        // Called directly, which the shared package allows. Afterwards, both native pointer fields
        // read 0.
        transmitter.finalize();
        receiver.finalize();
        // Read by field name through reflection, so these assertions depend on the private field
        // names.
        assertEquals(0L, Device.get(transmitter, "mNativeTransmitterPtr"));
        assertEquals(0L, Device.get(receiver, "mNativeReceiverPtr"));
    }

    @Test
    public void anUnregisteredTransmitterOrTransceiverRefusesEveryCall() throws Exception {
        Transmitter transmitter = new Transmitter(Radius.PROFILE_PKAB2, heard);
        Transceiver transceiver = new Transceiver(Transceiver.TransceiverType.PKAB_HIGHER_SEND_PKAB_LOWER_RECEIVE, heard);

        // Before registration, every call throws, isEmpty included.
        assertThrows(TransmitterNotRegisteredException.class, () -> transmitter.transmit(tone("a")));
        assertThrows(TransmitterNotRegisteredException.class, () -> transmitter.beacon(tone("a")));
        assertThrows(TransmitterNotRegisteredException.class, transmitter::clear);
        assertThrows(TransmitterNotRegisteredException.class, transmitter::isEmpty);
        assertThrows(TransceiverNotRegisteredException.class, () -> transceiver.transmit(tone("a")));
        assertThrows(TransceiverNotRegisteredException.class, () -> transceiver.beacon(tone("a")));
        assertThrows(TransceiverNotRegisteredException.class, transceiver::clear);
        assertThrows(TransceiverNotRegisteredException.class, transceiver::isEmpty);
        // Refused calls fire no callback.
        assertEquals(List.of(), heard.events);
    }

    @Test
    public void aRegisteredTransmittersToneReachesItsCallbackAndTheReceiversOfItsProfile() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        Heard other = new Heard();
        Transmitter transmitter = new Transmitter(Radius.PROFILE_STANDARD2, heard);
        Receiver receiver = new Receiver(Radius.PROFILE_STANDARD2, heard);
        radius.registerTransmitter(transmitter);
        radius.registerReceiver(receiver);
        // This PKAB2 receiver has its own recorder, so it shows that a STANDARD2 tone does not
        // cross profiles.
        radius.registerReceiver(new Receiver(Radius.PROFILE_PKAB2, other));

        transmitter.transmit(tone("hello"));
        // For a single tone, the receiver hears it first, then the sender reports it sent, then
        // reports an empty queue.
        assertEquals(List.of("received hello", "sent hello", "empty"), heard.events);
        assertEquals(List.of(receiver, transmitter, transmitter), heard.sources);
        assertEquals(List.of(), other.events);

        heard.events.clear();
        // A list is sent in order, each tone received and then sent, with a single "empty" after
        // the last. The beacon then produces the same three-event pattern.
        transmitter.transmit(new ArrayList<>(List.of(tone("one"), tone("two"))));
        transmitter.beacon(tone("b"));
        assertEquals(List.of("received one", "sent one", "received two", "sent two", "empty",
                "received b", "sent b", "empty"), heard.events);
        // The queue is drained by then, and clear on an empty queue does not throw.
        assertTrue(transmitter.isEmpty());
        transmitter.clear();
    }

    @Test
    public void aPayloadLongerThanTheProfileAllowsIsRefused() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        Transmitter transmitter = new Transmitter(Radius.PROFILE_PKAB2, heard);
        radius.registerTransmitter(transmitter);
        int max = transmitter.getMaxPayloadSizeBytes();
        // A transmitter's limit equals the limit Common gives for its profile.
        assertEquals(Common.getMaxPayloadSizeBytes(Radius.PROFILE_PKAB2), max);

        // One byte over the limit is refused.
        assertThrows(InvalidTonePayloadException.class, () -> transmitter.transmit(new Tone(new byte[max + 1])));
        // A list holding one oversized tone is refused whole: the valid "ok" tone ahead of it is
        // not sent either, as the empty events list shows.
        assertThrows(InvalidTonePayloadException.class,
                () -> transmitter.transmit(new ArrayList<>(List.of(tone("ok"), new Tone(new byte[max + 1])))));
        assertEquals(List.of(), heard.events);
        // Exactly the limit is accepted. No receiver is registered here, so the events are just
        // "sent" and "empty".
        transmitter.transmit(new Tone(new byte[max]));
        assertEquals(2, heard.events.size());
    }

    @Test
    public void aRegisteredTransceiverReportsWithItselfAsTheSource() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        // It sends on the standard wideband profile and receives PKAB.
        Transceiver transceiver = new Transceiver(Transceiver.TransceiverType.STANDARD_WIDEBAND_SEND_PKAB_RECEIVE, heard);
        radius.registerTransceiver(transceiver);
        Heard listener = new Heard();
        // One recorder, listener, serves both a standard wideband receiver and a PKAB transmitter,
        // so it sees both directions.
        radius.registerReceiver(new Receiver(Radius.PROFILE_STANDARD2_WIDEBAND, listener));
        Transmitter peer = new Transmitter(Radius.PROFILE_PKAB2, listener);
        radius.registerTransmitter(peer);

        transceiver.transmit(tone("ping"));
        peer.transmit(tone("pong"));

        // The transceiver does not hear its own ping, because it receives only PKAB; it does hear
        // the peer's pong.
        assertEquals(List.of("sent ping", "empty", "received pong"), heard.events);
        // Every event on the transceiver's recorder names the transceiver itself as the source.
        for (Object source : heard.sources) {
            assertSame(transceiver, source);
        }
        assertEquals(List.of("received ping", "sent pong", "empty"), listener.events);
        assertTrue(transceiver.isEmpty());
        // The payload limit follows the sending profile: standard wideband for this type and PKAB
        // for the reverse type.
        assertEquals(Common.getMaxPayloadSizeBytes(Radius.PROFILE_STANDARD2_WIDEBAND), transceiver.getMaxPayloadSizeBytes());
        assertEquals(Common.getMaxPayloadSizeBytes(Radius.PROFILE_PKAB2),
                new Transceiver(Transceiver.TransceiverType.PKAB_SEND_STANDARD_WIDEBAND_RECEIVE, heard).getMaxPayloadSizeBytes());
    }

    @Test
    public void aTonesPayloadSurvivesABundleAndAnInvalidProfileIsRefused() throws Exception {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("tone", tone("payload"));
        android.os.Parcel parcel = android.os.Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // The parcel must be rewound before it is read back.
        parcel.setDataPosition(0);
        android.os.Bundle read = android.os.Bundle.CREATOR.createFromParcel(parcel);
        // Without Tone's class loader, the Bundle could not unmarshal the Tone parcelable.
        read.setClassLoader(Tone.class.getClassLoader());

        // Uses the typed getParcelable form.
        assertArrayEquals("payload".getBytes(), read.getParcelable("tone", Tone.class).getData());
        Tone tone = tone("x");
        tone.setProfile(Radius.PROFILE_PKAB2);
        // An unknown profile throws and leaves the previously set profile in place.
        assertThrows(InvalidProfileException.class, () -> tone.setProfile("pkab3"));
        assertEquals(Radius.PROFILE_PKAB2, tone.getProfile());
    }
}
