/*
 * Shows a toast for a string resource id, resolving the text through the given Context first.
 */
package app.core;

import android.content.Context;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

public abstract class ToastUtils {
    public static final void showToast(Context context, int messageId, int duration) {
        // The null check names the parameter "<this>", so a null context fails with that name in
        // its message.
        Intrinsics.checkNotNullParameter(context, "<this>");
        Toast.makeText(context, context.getString(messageId), duration).show();
    }
    /**
     * Bit 2 of mask means duration was omitted, giving Toast.LENGTH_SHORT.
     */
    public static void showToast$default(Context context, int messageId, int duration, int mask, Object marker) {
        if ((mask & 2) != 0) duration = Toast.LENGTH_SHORT;
        showToast(context, messageId, duration);
    }
}
