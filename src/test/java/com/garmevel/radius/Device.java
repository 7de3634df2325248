package com.garmevel.radius;

import android.content.Context;
import android.content.ContextWrapper;
import android.media.AudioManager;

import java.lang.reflect.Field;

/**
 * Robolectric's device for the SDK's tests, with the output frames per buffer that a real device
 * reports; and a Radius that the test itself puts past the token check, which no project code
 * passes.
 */
final class Device extends ContextWrapper {
    static {
        // Common and AudioSystem reach the engine that Radius loads, as in an app
        Radius.getVersion();
    }

    final AudioManager audioManager;

    Device(Context base) {
        super(base);
        audioManager = new AudioManager(base) {
            @Override
            public String getProperty(String key) {
                return PROPERTY_OUTPUT_FRAMES_PER_BUFFER.equals(key) ? "192" : super.getProperty(key);
            }
        };
    }

    @Override
    public Object getSystemService(String name) {
        return AUDIO_SERVICE.equals(name) ? audioManager : super.getSystemService(name);
    }

    AudioSystem newAudioSystem() {
        return new AudioSystem(this, AudioManager.STREAM_MUSIC, reason -> { },
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE);
    }

    Radius radiusPastTheTokenCheck() throws Exception {
        Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        Object unsafe = unsafeField.get(null);
        Radius radius = (Radius) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, Radius.class);
        set(radius, "mContext", this);
        set(radius, "mCommon", new Common(this));
        set(radius, "mAudioSystem", newAudioSystem());
        set(radius, "mUsable", true);
        radius.unregisterAll();
        return radius;
    }

    static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    static Object get(Object target, String name) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
