/*
 * Tests that InfoHeaderView applies its custom attributes to its message TextView and fails
 * without a message attribute. It also tests ToastUtils.showToast with an explicit duration and
 * through its default-argument form. Each test runs under Robolectric, with a set-up Activity as
 * the context.
 */
package com.obvonex.flutter_student.custom_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import app.core.ToastUtils;

import com.obvonex.flutter_student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoHeaderViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void theHeaderShowsItsMessageInItsSizeColourAndBackground() {
        // Sizes are given in px so that the text size compares exactly, with no density scaling.
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.message, "Offline: answers are kept")
                .addAttribute(R.attr.textSize, "20px")
                .addAttribute(R.attr.textColor, "#FFFFFF")
                .addAttribute(R.attr.backgroundColor, "#B00020")
                .build();
        TextView message = new InfoHeaderView(activity, attributes).findViewById(R.id.textView_infoHeader_message);

        assertEquals("Offline: answers are kept", message.getText().toString());
        assertEquals(20f, message.getTextSize(), 0f);
        assertEquals(0xFFFFFFFF, message.getCurrentTextColor());
        // The background is a ColorDrawable whose colour is the parsed #B00020 with full alpha
        // added.
        assertEquals(0xFFB00020, ((ColorDrawable) message.getBackground()).getColor());
    }

    @Test
    public void attributesWithoutAMessageFail() {
        AttributeSet attributes = Robolectric.buildAttributeSet().addAttribute(R.attr.textSize, "20px").build();

        // Leaving out the message attribute makes the constructor throw NullPointerException.
        assertThrows(NullPointerException.class, () -> new InfoHeaderView(activity, attributes));
    }

    @Test
    public void aToastShowsTheStringForItsDurationAndShortByDefault() {
        // Framework string resources keep the expected text fixed: android.R.string.ok reads "OK".
        ToastUtils.showToast(activity, android.R.string.ok, Toast.LENGTH_LONG);
        assertEquals("OK", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // This is the generated default-argument form. With mask 2, the LENGTH_LONG passed in is
        // replaced by the default, which the assertion shows to be LENGTH_SHORT.
        ToastUtils.showToast$default(activity, android.R.string.cancel, Toast.LENGTH_LONG, 2, null);
        assertEquals("Cancel", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
