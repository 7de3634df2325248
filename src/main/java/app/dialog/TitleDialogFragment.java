/*
 * Shows a non-cancelable dialog holding only a title, opened and closed through Companion. show
 * puts the title in the arguments and adds the fragment under the tag from getFragmentTag, and
 * dismiss finds it by that tag. onCreateView reads the title into the layout and onResume sizes
 * the window. No click handling exists here, so the dialog stays until something calls dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obvonex.flutter_student.R;

import kotlin.TuplesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TitleDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    private static final String TAG;
    /**
     * Must equal the "title" key that show writes; otherwise getString returns null and the title
     * shows empty.
     */
    private static final String TITLE = "title";
    private TextView titleView;

    static {
        TAG = TitleDialogFragment.class.getSimpleName();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final void show(FragmentManager fragmentManager, String title) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(title, "title");
            TitleDialogFragment titleDialogFragment = new TitleDialogFragment();
            // Arguments survive fragment recreation, so the title is read again after the activity
            // is rebuilt.
            titleDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("title", title)));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(titleDialogFragment, TitleDialogFragment.getFragmentTag());
            // Allowed after the activity saved its state, at the risk of the dialog being lost;
            // the add is scheduled, so an immediate dismiss may miss it.
            transaction.commitAllowingStateLoss();
        }

        public final void dismiss(FragmentManager fragmentManager) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            // Only the one fragment the lookup returns is dismissed; if none is attached, the call
            // does nothing.
            DialogFragment dialogFragment = (TitleDialogFragment) fragmentManager.findFragmentByTag(TitleDialogFragment.getFragmentTag());
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    // Sizes the dialog to 90% of the usable screen width and centers it.
    private final void setDialogWidth() {
        Window window = requireDialog().getWindow();
        // Fails if the dialog has no window, so this must run after the dialog is created, as it
        // does from onResume.
        Intrinsics.checkNotNull(window);
        WindowManager wm = window.getWindowManager();
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(windowMetrics, "wm.currentWindowMetrics");
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Intrinsics.checkNotNullExpressionValue(windowInsets, "windowMetrics.windowInsets");
            // Navigation bars and cutouts count even when hidden, so their left and right insets
            // are subtracted whether or not they are showing.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            Intrinsics.checkNotNullExpressionValue(insets, "windowInsets.getInsetsIg…layCutout()\n            )");
            int insetsWidth = insets.right + insets.left;
            Rect bounds = windowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "windowMetrics.bounds");
            screenWidth = bounds.width() - insetsWidth;
        } else {
            Point size = new Point();
            // Before API level R, the default display's size is used with no insets subtracted.
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        }
        // The width cast truncates, so 954 * 0.9 = 858.6 becomes
        // 858 px.
        window.setLayout((int) (screenWidth * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close it, and this class sets no click handlers,
        // so it closes through Companion.dismiss or another dismiss call.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE has to be requested before the dialog gets its content,
            // which is why it happens here.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.title_dialog, container, false);
        TextView titleView = root.findViewById(R.id.title_dialog_title);
        // requireArguments throws if the fragment has no arguments, so it must be created with
        // them, as Companion.show does.
        titleView.setText(requireArguments().getString(TITLE));
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById<TextVi…etString(TITLE)\n        }");
        this.titleView = titleView;
        return root;
    }

    @Override
    public void onResume() {
        // Recomputes the width on every resume, such as after the activity is recreated.
        setDialogWidth();
        super.onResume();
    }

    public static final String getFragmentTag() {
        return TAG;
    }
}
