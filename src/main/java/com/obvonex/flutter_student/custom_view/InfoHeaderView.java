/*
 * Inflates a header layout that holds one TextView, reads text size, text color, message and
 * background color from XML attributes, and copies them onto that TextView. The constructor runs
 * init, which inflates first, then reads the attributes into fields, then applies them, so each
 * step finds the view and values it needs already in place. The constructor also builds a
 * main-looper handler and a runnable that hides the header with GONE.
 */
package com.obvonex.flutter_student.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obvonex.flutter_student.R;

import kotlin.jvm.internal.Intrinsics;

public final class InfoHeaderView extends FrameLayout {
   private TextView messageTextView;
   private int textSize;
   /**
    * Both colors stay 0, which is fully transparent, when an attribute is absent or attrs is null.
    */
   private int textColor;
   private int backgroundColor;
   private String message = "";
   private final Handler handler;
   private final Runnable hideRunnable;

   private final void inflateLayout(Context context) {
      // With attachToRoot set to true, the inflated children are added directly under this
      // FrameLayout.
      LayoutInflater.from(context).inflate(R.layout.view_info_header, this, true);
      TextView view = this.findViewById(R.id.textView_infoHeader_message);
      Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.textView_infoHeader_message)");
      this.messageTextView = view;
   }

   private final void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      // Inflation must come first, because applyStyles reads messageTextView and throws if it has
      // not been set yet.
      this.inflateLayout(context);
      this.readStyledAttributes(context, attrs, defStyleAttr, defStyleRes);
      this.applyStyles(this.textSize);
   }

   private final void applyStyles(int textSize) {
      TextView view = this.messageTextView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
      }

      // The unit is pixels: textSize was read with getDimensionPixelSize, so a
      // 14sp attribute is already converted to pixels and must not be scaled again.
      view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      view = this.messageTextView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
      }

      view.setTextColor(this.textColor);
      view = this.messageTextView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
      }

      view.setText(this.message);
      view = this.messageTextView;
      if (view == null) {
         Intrinsics.throwUninitializedPropertyAccessException("messageTextView");
      }

      view.setBackgroundColor(this.backgroundColor);
   }

   private final void readStyledAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      // With null attrs, every field keeps its default: text size 0, both colors 0 and an empty
      // message.
      if (attrs != null) {
         TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.InfoHeaderView, defStyleAttr, defStyleRes);
         Intrinsics.checkNotNullExpressionValue(attributes, "context.theme.obtainStyl\u2026             defStyleRes)");

         try {
            this.textSize = attributes.getDimensionPixelSize(R.styleable.InfoHeaderView_textSize, 0);
            this.textColor = attributes.getColor(R.styleable.InfoHeaderView_textColor, 0);
            // When attrs is given, the message attribute must be set, because a missing one makes
            // checkNotNull throw a NullPointerException.
            String msg = attributes.getString(R.styleable.InfoHeaderView_message);
            Intrinsics.checkNotNull(msg);
            this.message = msg;
            this.backgroundColor = attributes.getColor(R.styleable.InfoHeaderView_backgroundColor, 0);
         } finally {
            // Recycling in finally returns the TypedArray even if one of the reads throws.
            attributes.recycle();
         }

      }
   }

   public InfoHeaderView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.message = "";
      this.handler = new Handler(Looper.getMainLooper());
      // The lambda captures this view and passes it to the static hide method when it runs.
      this.hideRunnable = () -> hide(this);
      Intrinsics.checkNotNullParameter(context, "context");
      this.init(context, attrs, 0, 0);
   }

   // Hides the header view
   private static final void hide(InfoHeaderView view) {
      // With GONE the header also gives up its layout space instead of just turning
      // invisible.
      view.setVisibility(View.GONE);
   }
}
