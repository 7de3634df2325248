/*
 * Tests Radius on token refusal, null checks, audio mode, transmission volume, stream swaps and
 * shutdown. Each check that gets past the token uses a Radius from the Device helper. The test
 * reads that Radius's private AudioSystem by reflection through Device.get and compares its mode
 * or volume after each step. The Radius also has to refuse every gated call once it is shut down
 * or its lifecycle stops.
 */
package com.garmevel.radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.media.AudioManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.garmevel.radius.AudioSystem.AudioSystemMode;
import com.garmevel.radius.exceptions.InvalidArgumentException;
import com.garmevel.radius.exceptions.InvalidTokenException;
import com.garmevel.radius.exceptions.RadiusDestroyedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RadiusTest {
    /**
     * Built on the Robolectric application; its audioManager supplies the stream maxima that the
     * volume and stream tests compare against.
     */
    private final Device device = new Device(RuntimeEnvironment.getApplication());
    /**
     * Ignores both error kinds, so the constructors get a non-null callback. The tests judge
     * outcomes by exceptions and mode, not by error events.
     */
    private final Radius.ErrorEventCallback errors = new Radius.ErrorEventCallback() {
        @Override
        public void onUnauthorizedCallback(String description) {
        }

        @Override
        public void onExceptionCallback(String description) {
        }
    };
    /**
     * Only needed as a callback to build receivers and transmitters; no test here reads its
     * events.
     */
    private final TransmissionTest.Heard heard = new TransmissionTest.Heard();

    /**
     * Looks the field up by its name, mAudioSystem, so renaming that field makes every caller fail
     * with a ReflectiveOperationException.
     */
    private static AudioSystemMode mode(Radius radius) throws ReflectiveOperationException {
        return ((AudioSystem) Device.get(radius, "mAudioSystem")).getMode();
    }

    /**
     * createUnsafe skips the main-thread check, and an owner that returns null is enough because
     * the registry drives its observers itself. Each call gives a fresh registry.
     */
    private LifecycleRegistry lifecycle() {
        LifecycleOwner owner = () -> null;
        return LifecycleRegistry.createUnsafe(owner);
    }

    @Test
    public void everyTokenIsRefused() {
        StreamBuilder out = new StreamBuilder(device, StreamBuilder.Direction.OUTPUT);
        StreamBuilder in = new StreamBuilder(device, StreamBuilder.Direction.INPUT);

        // The same string is refused by all four constructor forms and by the three static checks,
        // so no path admits it.
        assertThrows(InvalidTokenException.class, () -> new Radius(device, "token", errors));
        assertThrows(InvalidTokenException.class, () -> new Radius(device, "token", out, in, errors));
        assertThrows(InvalidTokenException.class, () -> new Radius(lifecycle(), device, "token", errors));
        assertThrows(InvalidTokenException.class, () -> new Radius(lifecycle(), device, "token", out, in, errors));
        assertThrows(InvalidTokenException.class, () -> Radius.validateToken("token"));
        assertThrows(InvalidTokenException.class, () -> Radius.getTokenExpiration("token"));
        assertThrows(InvalidTokenException.class, () -> Common.validateToken("token"));
        // Pins the reported SDK version string.
        assertEquals("2.0.0", Radius.getVersion());
    }

    @Test
    public void nullArgumentsAreRefusedBeforeTheToken() {
        // Each of these throws NullPointerException rather than InvalidTokenException even though
        // "token" is invalid, so null checks must stay ahead of token validation.
        assertThrows(NullPointerException.class, () -> new Radius(null, "token", errors));
        assertThrows(NullPointerException.class, () -> new Radius(device, null, errors));
        assertThrows(NullPointerException.class, () -> new Radius(device, "token", null));
        // The lifecycle-first constructor with a null lifecycle.
        assertThrows(NullPointerException.class, () -> new Radius(null, device, "token", errors));
    }

    @Test
    public void registrationsSetTheAudioMode() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        Receiver receiver = new Receiver(Radius.PROFILE_PKAB2, heard);
        Transmitter transmitter = new Transmitter(Radius.PROFILE_PKAB2, heard);
        // A Radius with nothing registered is IDLE.
        assertEquals(AudioSystemMode.IDLE, mode(radius));

        // The mode follows which kinds are registered: a receiver alone gives INPUT, both kinds
        // give DUPLEX, a transmitter alone gives OUTPUT and none gives IDLE.
        radius.registerReceiver(receiver);
        assertEquals(AudioSystemMode.INPUT, mode(radius));
        radius.registerTransmitter(transmitter);
        assertEquals(AudioSystemMode.DUPLEX, mode(radius));
        radius.unregisterReceiver(receiver);
        assertEquals(AudioSystemMode.OUTPUT, mode(radius));
        radius.unregisterTransmitter(transmitter);
        assertEquals(AudioSystemMode.IDLE, mode(radius));

        // a second registration of the same receiver is not counted again
        radius.registerReceiver(receiver);
        radius.registerReceiver(receiver);
        // One unregister brings the mode back to IDLE, which holds only if the duplicate
        // registration added nothing.
        radius.unregisterReceiver(receiver);
        assertEquals(AudioSystemMode.IDLE, mode(radius));

        Transceiver transceiver = new Transceiver(Transceiver.TransceiverType.PKAB_SEND_STANDARD_WIDEBAND_RECEIVE,
                new TransmissionTest.Heard());
        radius.registerTransmitter(transmitter);
        assertEquals(AudioSystemMode.OUTPUT, mode(radius));
        // The transceiver adds the input side to the registered transmitter's output, giving
        // DUPLEX.
        radius.registerTransceiver(transceiver);
        assertEquals(AudioSystemMode.DUPLEX, mode(radius));
        // Removing the transceiver takes the mode to IDLE while the plain transmitter is still
        // registered, and the test fixes that outcome.
        radius.unregisterTransceiver(transceiver);
        assertEquals(AudioSystemMode.IDLE, mode(radius));
    }

    @Test
    public void theTransmissionVolumeIsAShareOfTheMaximumRoundedUp() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        AudioSystem audioSystem = (AudioSystem) Device.get(radius, "mAudioSystem");
        // The expected volumes are scaled from the music stream's maximum.
        int max = device.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        radius.setTransmissionVolume(50);
        // Fifty percent maps to ceil(max / 2); for example, a maximum of 15 gives 8, not 7.
        assertEquals((int) Math.ceil(max / 2.0), audioSystem.getBroadcastVolume());
        radius.setTransmissionVolume(1);
        // Rounding up makes one percent of any maximum up to 100 come out as 1, so a small nonzero
        // request is not silenced.
        assertEquals(1, audioSystem.getBroadcastVolume());
        // Both out-of-range requests throw InvalidArgumentException and leave the earlier volume
        // of 1 untouched.
        assertThrows(InvalidArgumentException.class, () -> radius.setTransmissionVolume(101));
        assertThrows(InvalidArgumentException.class, () -> radius.setTransmissionVolume(-1));
        assertEquals(1, audioSystem.getBroadcastVolume());
    }

    @Test
    public void anUpdatedOutputStreamBuilderChangesTheStreamAndKeepsTheMode() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        AudioSystem audioSystem = (AudioSystem) Device.get(radius, "mAudioSystem");
        // Registered first so that the mode is OUTPUT before the builder swap.
        radius.registerTransmitter(new Transmitter(Radius.PROFILE_STANDARD2, heard));
        StreamBuilder alarm = new StreamBuilder(device, StreamBuilder.Direction.OUTPUT);
        alarm.setAudioOutStream(AudioManager.STREAM_ALARM);

        // The swap moves AudioSystem to the alarm stream's maximum volume but keeps OUTPUT, so a
        // live transmitter keeps its mode.
        radius.updateStreamBuilder(StreamBuilder.Direction.OUTPUT, alarm);

        assertEquals(device.audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM), audioSystem.getMaxVolume());
        assertEquals(AudioSystemMode.OUTPUT, mode(radius));
    }

    @Test
    public void afterShutdownOrAStopEveryGatedCallIsRefused() throws Exception {
        Radius radius = device.radiusPastTheTokenCheck();
        radius.registerReceiver(new Receiver(Radius.PROFILE_STANDARD2, heard));
        AudioSystem audioSystem = (AudioSystem) Device.get(radius, "mAudioSystem");

        // Shutdown drops to IDLE even with a receiver still registered. After it, every gated call
        // listed below throws RadiusDestroyedException.
        radius.shutdown();

        assertEquals(AudioSystemMode.IDLE, audioSystem.getMode());
        Receiver receiver = new Receiver(Radius.PROFILE_STANDARD2, heard);
        Transmitter transmitter = new Transmitter(Radius.PROFILE_STANDARD2, heard);
        assertThrows(RadiusDestroyedException.class, () -> radius.registerReceiver(receiver));
        assertThrows(RadiusDestroyedException.class, () -> radius.registerTransmitter(transmitter));
        assertThrows(RadiusDestroyedException.class, () -> radius.unregisterReceiver(receiver));
        assertThrows(RadiusDestroyedException.class, () -> radius.unregisterAll());
        assertThrows(RadiusDestroyedException.class, () -> radius.setTransmissionVolume(10));
        assertThrows(RadiusDestroyedException.class, () -> radius.setLoggingLevels(true, true, true, true, true, true, true, 1));

        // A second Radius, observed through a lifecycle: ON_STOP alone leaves it destroyed, just
        // as shutdown does.
        Radius observed = device.radiusPastTheTokenCheck();
        LifecycleRegistry lifecycle = lifecycle();
        lifecycle.addObserver(observed);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertThrows(RadiusDestroyedException.class, () -> observed.registerReceiver(receiver));
    }
}
