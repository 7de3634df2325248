/*
 * Tests the device-facing parts of the Radius audio SDK under Robolectric against Device, which
 * reports 192 output frames per buffer. It covers StreamBuilder's defaults and setter rules. It
 * covers AudioSystem's mode changes: output modes take audio focus and hold a broadcast volume,
 * and idle gives both back. It also covers Common's preferences, install id, device id, permission
 * and network checks. Results are observed through Robolectric's shadows and reflection on private
 * fields.
 */
package com.garmevel.radius;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.provider.Settings;

import com.garmevel.radius.AudioSystem.AudioSystemMode;
import com.garmevel.radius.exceptions.InvalidArgumentException;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceAudioTest {
    /**
     * Device answers the audio service with its own AudioManager, so the SDK and this shadow see
     * the same instance.
     */
    private final Device device = new Device(RuntimeEnvironment.getApplication());
    private final ShadowAudioManager audio = shadowOf(device.audioManager);

    @Test
    public void streamBuildersTakeTheirDefaultsFromTheDevice() {
        StreamBuilder output = new StreamBuilder(device, StreamBuilder.Direction.OUTPUT);
        // Without the low-latency feature, an output builder defaults to AAudio, no performance
        // mode, one channel, the unprocessed input preset and transient exclusive focus.
        assertEquals(StreamBuilder.AudioApi.AAUDIO, output.getAudioApi());
        assertEquals(StreamBuilder.PerformanceMode.NONE, output.getPerformanceMode());
        assertEquals(1, output.getChannelCount());
        assertEquals(StreamBuilder.InputPreset.UNPROCESSED, output.getInputPreset());
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE, output.getAudioFocusRequestType());

        // Declaring the low-latency audio feature makes a builder created afterwards default to
        // low-latency performance.
        shadowOf(device.getPackageManager()).setSystemFeature(PackageManager.FEATURE_AUDIO_LOW_LATENCY, true);
        StreamBuilder input = new StreamBuilder(device, StreamBuilder.Direction.INPUT);
        assertEquals(StreamBuilder.Direction.INPUT, input.getDirection());
        assertEquals(StreamBuilder.PerformanceMode.LOW_LATENCY, input.getPerformanceMode());

        // Robolectric's own device reports no output frames per buffer
        Context bare = RuntimeEnvironment.getApplication();
        assertThrows(NumberFormatException.class, () -> new StreamBuilder(bare, StreamBuilder.Direction.OUTPUT));
    }

    @Test
    public void streamBuilderSettersKeepTheirRules() throws Exception {
        StreamBuilder output = new StreamBuilder(device, StreamBuilder.Direction.OUTPUT);
        StreamBuilder input = new StreamBuilder(device, StreamBuilder.Direction.INPUT);

        output.setAudioFocusRequestType(AudioManager.AUDIOFOCUS_GAIN);
        // An unknown focus type such as 42 is rejected with InvalidArgumentException, and the
        // earlier value stays in place.
        assertThrows(InvalidArgumentException.class, () -> output.setAudioFocusRequestType(42));
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, output.getAudioFocusRequestType());
        output.setNumInputChannels(2);
        // Setting input channels does not change an output builder, which stays at one channel.
        assertEquals(1, output.getChannelCount());
        input.setNumInputChannels(0);
        // A count of zero leaves an input builder at one channel, while a count of two is taken.
        assertEquals(1, input.getChannelCount());
        input.setNumInputChannels(2);
        assertEquals(2, input.getChannelCount());
        output.setAudioApi(StreamBuilder.AudioApi.OPENSLES);
        assertEquals(StreamBuilder.AudioApi.OPENSLES, output.getAudioApi());
    }

    @Test
    public void outputModesTakeFocusAndKeepTheBroadcastVolumeAndIdleGivesThemBack() throws Exception {
        AudioSystem audioSystem = device.newAudioSystem();
        device.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        // The user's stream volume is 4 and the broadcast volume is 11; output modes hold the
        // stream at 11, and idle puts 4 back.
        audioSystem.setBroadcastVolume(11);

        audioSystem.setMode(AudioSystemMode.OUTPUT, false);
        assertEquals(AudioSystemMode.OUTPUT, audioSystem.getMode());
        assertNotNull(audio.getLastAudioFocusRequest());
        Handler volumeCheck = (Handler) Device.get(audioSystem, "mVolumeCheckHandler");
        // the volume check runs every 250 ms on its own thread
        shadowOf(volumeCheck.getLooper()).idleFor(Duration.ofMillis(250));
        // After one check, the stream reads the broadcast volume 11 rather than the user's 4.
        assertEquals(11, audioSystem.getCurrentVolume());
        // a receiver joins: the volume to give back is still the user's
        audioSystem.setMode(AudioSystemMode.DUPLEX, false);

        audioSystem.setMode(AudioSystemMode.IDLE, false);
        assertEquals(AudioSystemMode.IDLE, audioSystem.getMode());
        // Idle restores 4, the volume saved when output began, even though the mode passed through
        // DUPLEX.
        assertEquals(4, audioSystem.getCurrentVolume());
        // The abandoned focus request is the same object AudioSystem keeps in mFocusRequest, and
        // idle also leaves the volume check handler null.
        assertSame(Device.get(audioSystem, "mFocusRequest"), audio.getLastAbandonedAudioFocusRequest());
        assertNull(Device.get(audioSystem, "mVolumeCheckHandler"));

        audioSystem.setBroadcastVolume(1000);
        // A broadcast volume beyond range is clamped to the stream's maximum, so 1000 gives
        // getStreamMaxVolume(STREAM_MUSIC).
        assertEquals(device.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audioSystem.getBroadcastVolume());
    }

    @Test
    public void aFocusTypeSetAfterConstructionIsTheOneRequestedAndAbandoned() {
        // Built with no focus type and then given AUDIOFOCUS_GAIN, so the later setter decides
        // what setMode requests.
        AudioSystem audioSystem = new AudioSystem(device, AudioManager.STREAM_MUSIC, reason -> { }, AudioManager.AUDIOFOCUS_NONE);
        audioSystem.setAudioFocusRequestType(AudioManager.AUDIOFOCUS_GAIN);

        audioSystem.setMode(AudioSystemMode.OUTPUT, false);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, audio.getLastAudioFocusRequest().audioFocusRequest.getFocusGain());
        audioSystem.setMode(AudioSystemMode.IDLE, false);
        // Idle abandons exactly the request object it made.
        assertSame(audio.getLastAudioFocusRequest().audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
    }

    @Test
    public void commonKeepsPreferencesAndAnInstallId() {
        Common common = new Common(device);
        common.putStringIntoSharedPrefs("user", "ada");
        common.putBoolIntoSharedPrefs("optIn", true);
        // Analytics values live in a store named by the third argument, apart from the plain
        // preferences, so "event" reads as empty through getStringFromSharedPrefs.
        common.putAnalyticsStringIntoSharedPrefs("event", "tone", "analytics");

        assertEquals("ada", common.getStringFromSharedPrefs("user"));
        assertTrue(common.getBoolFromSharedPrefs("optIn"));
        // A missing boolean reads as false, and a missing or removed string reads as the empty
        // string.
        assertFalse(common.getBoolFromSharedPrefs("missing"));
        assertEquals("tone", common.getAnalyticsStringFromSharedPrefs("event", "analytics"));
        assertEquals(List.of("event"), List.of(common.getAnalyticsSharedPrefKeys("analytics")));
        assertEquals("", common.getStringFromSharedPrefs("event"));
        common.removePreference("user");
        common.removeAnalyticsPreference("event", "analytics");
        assertEquals("", common.getStringFromSharedPrefs("user"));
        assertEquals(0, common.getAnalyticsSharedPrefKeys("analytics").length);

        String installId = common.getInstallId();
        // The install id parses as a UUID, or fromString would throw, and a second Common over the
        // same context returns the same id, so the id persists across instances.
        UUID.fromString(installId);
        assertEquals(installId, new Common(device).getInstallId());
    }

    @Test
    public void commonReadsTheDevicesIdPermissionAndNetwork() {
        Common common = new Common(device);
        Settings.Secure.putString(device.getContentResolver(), Settings.Secure.ANDROID_ID, "8af3c1d2");
        // The device id is the name-based UUID of the ANDROID_ID bytes, so a given ANDROID_ID
        // always yields the same id.
        assertEquals(UUID.nameUUIDFromBytes("8af3c1d2".getBytes()).toString(), common.getUniqueDeviceId());
        assertEquals(android.os.Build.MODEL, common.getDeviceModel());

        // The microphone check follows the RECORD_AUDIO grant on the application that Device
        // wraps.
        assertFalse(common.hasMicrophonePermission());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(common.hasMicrophonePermission());

        ConnectivityManager connectivity = (ConnectivityManager) device.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an active mobile network counts as mobile; Wi-Fi and no active network both give
        // false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(common.isMobileConnection());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(common.isMobileConnection());
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertFalse(common.isMobileConnection());

        assertEquals(0, Common.getMaxPayloadSizeBytes("standard3"));
    }
}
