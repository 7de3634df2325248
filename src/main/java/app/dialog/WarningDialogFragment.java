/*
 * Shows a non-cancelable warning with a title, a description, a confirm button and an optional
 * cancel button, and reports the answer with an integer code through an activity-scoped
 * WarningDialogViewModel. Companion.show stores the texts and the code as arguments and adds the
 * fragment under the tag from getFragmentTag, which dismiss looks up. onCreate fetches the view
 * model, and onCreateView fills the views, hiding the cancel button when its text is null. Each
 * click passes the stored code to the view model and then dismisses the dialog.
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
import android.widget.Button;
import android.widget.TextView;

import androidx.core.os.BundleKt;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.obvonex.flutter_student.R;

import com.obvonex.flutter_student.custom_view.WarningDialogViewModel;

import kotlin.TuplesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WarningDialogFragment extends DialogFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Argument key for the cancel text, shared by show and onCreateView, so a null stored under it
     * hides the button.
     */
    private static final String NEGATIVE_TEXT = "negativeText";
    private Button negativeButton;
    private TextView descriptionView;
    private Button positiveButton;

    /**
     * Argument key for the code echoed back on clicks; getResultCode reads it with getInt.
     */
    private static final String RESULT_CODE = "resultCode";
    private static final String TAG;

    private static final String TITLE = "title";
    private TextView titleView;
    /**
     * Set only in onCreate; both click handlers throw if it is still null.
     */
    private WarningDialogViewModel viewModel;

    static {
        TAG = WarningDialogFragment.class.getSimpleName();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        /**
         * negativeText alone is not null-checked, so callers may pass null to get a dialog with
         * only the confirm button.
         */
        public final void show(FragmentManager fragmentManager, String title, String description, String positiveText, String negativeText, int resultCode) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(positiveText, "positiveText");
            WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
            // The code is boxed into the bundle and read back as an int, while the strings go
            // under their plain keys.
            warningDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("title", title), TuplesKt.to("description", description), TuplesKt.to("positiveText", positiveText), TuplesKt.to(WarningDialogFragment.NEGATIVE_TEXT, negativeText), TuplesKt.to(WarningDialogFragment.RESULT_CODE, Integer.valueOf(resultCode))));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(warningDialogFragment, WarningDialogFragment.getFragmentTag());
            // May run after the activity saved its state, with the risk that the dialog is lost;
            // the add is scheduled, so a dismiss right after may find nothing.
            transaction.commitAllowingStateLoss();
        }

        public final void dismiss(FragmentManager fragmentManager) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            // Dismisses just the one fragment the tag lookup returns; nothing happens if none is
            // attached.
            DialogFragment dialogFragment = (WarningDialogFragment) fragmentManager.findFragmentByTag(WarningDialogFragment.getFragmentTag());
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    private static final void onPositiveClick(WarningDialogFragment warningDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(warningDialogFragment, "this$0");
        WarningDialogViewModel warningDialogViewModel = warningDialogFragment.viewModel;
        if (warningDialogViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Hands back the code given to show: show(..., 7) makes this call postConfirmResult(7).
        warningDialogViewModel.postConfirmResult(warningDialogFragment.getResultCode());
        warningDialogFragment.dismiss();
    }

    private static final void onNegativeClick(WarningDialogFragment warningDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(warningDialogFragment, "this$0");
        WarningDialogViewModel warningDialogViewModel = warningDialogFragment.viewModel;
        if (warningDialogViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // Sends the same code as the confirm path; only the called method differs.
        warningDialogViewModel.postCancelResult(warningDialogFragment.getResultCode());
        warningDialogFragment.dismiss();
    }

    // Sizes the dialog to 90% of the usable screen width and centers it.
    private final void setDialogWidth() {
        Window window = requireDialog().getWindow();
        // Fails when the dialog has no window, which is why sizing waits for onResume.
        Intrinsics.checkNotNull(window);
        WindowManager wm = window.getWindowManager();
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(windowMetrics, "wm.currentWindowMetrics");
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Intrinsics.checkNotNullExpressionValue(windowInsets, "windowMetrics.windowInsets");
            // Insets count even when hidden: a 1600-wide window with a 90 left cutout and a 0
            // right inset leaves 1510.
            Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
            Intrinsics.checkNotNullExpressionValue(insets, "windowInsets.getInsetsIg…layCutout()\n            )");
            int insetsWidth = insets.right + insets.left;
            Rect bounds = windowMetrics.getBounds();
            Intrinsics.checkNotNullExpressionValue(bounds, "windowMetrics.bounds");
            screenWidth = bounds.width() - insetsWidth;
        } else {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            screenWidth = size.x;
        }
        // Truncated to an int: 1510 * 0.9 gives 1359 px, with the height wrapping the content.
        window.setLayout((int) (screenWidth * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    private final int getResultCode() {
        // Returns 0 when the key is missing, for example if the arguments came from somewhere
        // other than show; requireArguments throws if there are none.
        return requireArguments().getInt(RESULT_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Back presses and outside touches cannot close it, so it closes through a button or
            // Companion.dismiss.
            setCancelable(false);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Activity-scoped, so the dialog and any other code in that activity asking for
                // this class share one instance.
                WarningDialogViewModel warningDialogViewModel = new ViewModelProvider(activity).get(WarningDialogViewModel.class);
                if (warningDialogViewModel != null) {
                    this.viewModel = warningDialogViewModel;
                    return;
                }
            }
            // Thrown when getActivity is null; the catch passes it, and any failure from
            // super.onCreate, through rethrow unchanged.
            throw new Exception("No Activity is associated with this dialog");
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        Dialog dialog = getDialog();
        if (dialog != null) {
            // FEATURE_NO_TITLE has to be requested before the content view is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        // attachToRoot is false because the dialog fragment attaches the returned view itself.
        View root = inflater.inflate(R.layout.warning_dialog, container, false);
        TextView titleView = root.findViewById(R.id.warning_dialog_title);
        // requireArguments throws if the fragment has no arguments; a missing key reads as null
        // and shows empty text.
        titleView.setText(requireArguments().getString(TITLE));
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById<TextVi…etString(TITLE)\n        }");
        this.titleView = titleView;
        TextView descriptionView = root.findViewById(R.id.warning_dialog_description);
        descriptionView.setText(requireArguments().getString("description"));
        Intrinsics.checkNotNullExpressionValue(descriptionView, "view.findViewById<TextVi…ESCRIPTION)\n            }");
        this.descriptionView = descriptionView;
        Button positiveButton = root.findViewById(R.id.warning_dialog_positive);
        positiveButton.setText(requireArguments().getString("positiveText"));
        positiveButton.setOnClickListener(view -> onPositiveClick(this, view));
        Intrinsics.checkNotNullExpressionValue(positiveButton, "view.findViewById<Button…)\n            }\n        }");
        this.positiveButton = positiveButton;
        Button negativeButton = root.findViewById(R.id.warning_dialog_negative);
        // getString returns null both for an explicit null and for a missing key, so either one
        // hides the button.
        String negativeText = requireArguments().getString(NEGATIVE_TEXT);
        // A non-null text shows the button and attaches its listener. Null hides it with no
        // listener, so no cancel result can be posted.
        if (negativeText != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(view -> onNegativeClick(this, view));
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        Intrinsics.checkNotNullExpressionValue(negativeButton, "view.findViewById<Button…E\n            }\n        }");
        this.negativeButton = negativeButton;
        return root;
    }

    @Override
    public void onResume() {
        setDialogWidth();
        // The width is recomputed on every resume, including after the activity is recreated.
        super.onResume();
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased, so the original throwable escapes unchanged; the return type only lets
        // callers write throw rethrow(...).
        throw (T) thrown;
    }
}
