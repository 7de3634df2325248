/*
 * Records one throwable as suppressed by another. It calls Throwable.addSuppressed directly when
 * the platform SDK level is 19 or higher or cannot be read, and otherwise defers to the inherited
 * PlatformImplementations version.
 */
package app.suppress;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressHelper extends PlatformImplementations {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private final boolean isSdkAtLeast(int needed) {
        Integer sdkInt = SdkVersion.SDK_INT;
        // An unknown level counts as new enough: SDK 18 returns false, while null returns true.
        return sdkInt == null || sdkInt.intValue() >= needed;
    }

    // Platform SDK level read through reflection; null when it cannot be read or is not positive.
    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer SDK_INT;

        static {
            Integer sdkInt;
            try {
                Object value = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                sdkInt = value instanceof Integer ? (Integer) value : null;
            } catch (Throwable e) {
                sdkInt = null;
            }
            // A non-positive value such as 0 is stored as null.
            SDK_INT = sdkInt != null && sdkInt.intValue() > 0 ? sdkInt : null;
        }
    }
}
