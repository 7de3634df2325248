/*
 * Shows a non-cancelable dialog with a title, a description and two buttons, and reports the
 * pressed button through an activity-scoped CompletedDialogViewModel. Companion.show stores the
 * four strings as arguments and adds the fragment under the tag from getFragmentTag, which
 * Companion.dismiss later looks up. onCreate fetches the view model, onCreateView fills the views
 * from the arguments and wires the buttons, and onResume sizes the window. Each button posts its
 * event and then dismisses the dialog.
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

import com.obvonex.flutter_student.custom_view.CompletedDialogViewModel;

import kotlin.TuplesKt;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompletedDialogFragment extends DialogFragment {
    /**
     * Static entry point through which callers open and close the dialog without keeping a
     * reference to it.
     */
    public static final Companion Companion = new Companion(null);
    private Button negativeButton;
    private TextView descriptionView;
    private Button positiveButton;

    /**
     * Holds the class's simple name; show and dismiss both use it as the fragment tag, so the
     * lookup in dismiss matches what show added.
     */
    private static final String TAG;

    /**
     * Equals the literal key show writes for the title; if the two differ, getString returns null
     * and the title shows empty.
     */
    private static final String TITLE = "title";
    private TextView titleView;
    private CompletedDialogViewModel viewModel;

    static {
        TAG = CompletedDialogFragment.class.getSimpleName();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        public final void show(FragmentManager fragmentManager, String title, String description, String positiveText, String negativeText) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(description, "description");
            Intrinsics.checkNotNullParameter(positiveText, "positiveText");
            Intrinsics.checkNotNullParameter(negativeText, "negativeText");
            CompletedDialogFragment completedDialogFragment = new CompletedDialogFragment();
            // Arguments survive fragment recreation, so onCreateView can read these strings again
            // after the activity is rebuilt.
            completedDialogFragment.setArguments(BundleKt.bundleOf(TuplesKt.to("title", title), TuplesKt.to("description", description), TuplesKt.to("positiveText", positiveText), TuplesKt.to("negativeText", negativeText)));
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(completedDialogFragment, CompletedDialogFragment.getFragmentTag());
            // This may run after the activity saved its state, at the risk of the dialog not being
            // restored; the add is scheduled, not immediate, so a dismiss right after may not find
            // it yet.
            transaction.commitAllowingStateLoss();
        }

        public final void dismiss(FragmentManager fragmentManager) {
            Intrinsics.checkNotNullParameter(fragmentManager, "fragmentManager");
            // If show ran twice, only the one fragment this lookup returns is dismissed; with none
            // attached, nothing happens.
            DialogFragment dialogFragment = (CompletedDialogFragment) fragmentManager.findFragmentByTag(CompletedDialogFragment.getFragmentTag());
            if (dialogFragment != null) {
                dialogFragment.dismissAllowingStateLoss();
            }
        }
    }

    private static final void onPositiveClick(CompletedDialogFragment completedDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(completedDialogFragment, "this$0");
        CompletedDialogViewModel completedDialogViewModel = completedDialogFragment.viewModel;
        // viewModel is set only in onCreate; if it is still null, this throws rather than posting.
        if (completedDialogViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        // The event is posted before dismiss, while the fragment is still attached.
        completedDialogViewModel.postConfirm();
        completedDialogFragment.dismiss();
    }

    private static final void onNegativeClick(CompletedDialogFragment completedDialogFragment, View view) {
        Intrinsics.checkNotNullParameter(completedDialogFragment, "this$0");
        CompletedDialogViewModel completedDialogViewModel = completedDialogFragment.viewModel;
        if (completedDialogViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        completedDialogViewModel.postCancel();
        completedDialogFragment.dismiss();
    }

    // Sizes the dialog to 90% of the usable screen width and centers it.
    private final void setDialogWidth() {
        // requireDialog throws without a dialog, and a null window fails the next check, which is
        // why this runs from onResume, after the dialog exists.
        Window window = requireDialog().getWindow();
        Intrinsics.checkNotNull(window);
        WindowManager wm = window.getWindowManager();
        int screenWidth;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Intrinsics.checkNotNullExpressionValue(windowMetrics, "wm.currentWindowMetrics");
            WindowInsets windowInsets = windowMetrics.getWindowInsets();
            Intrinsics.checkNotNullExpressionValue(windowInsets, "windowMetrics.windowInsets");
            // Insets are taken regardless of visibility, so hidden navigation bars and cutouts
            // still narrow the width: bounds of 2400 with left and right insets of 0 and 144 leave
            // 2256.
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
        // Height wraps the content, and the width is 90% truncated to an int: 2256 gives 2030.
        window.setLayout((int) (screenWidth * 0.9d), ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Back presses and outside touches no longer close the dialog, so it closes through
            // its buttons or Companion.dismiss.
            setCancelable(false);
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Scoped to the activity, so the dialog shares one instance with any other code in
                // that activity that asks for this class.
                CompletedDialogViewModel completedDialogViewModel = new ViewModelProvider(activity).get(CompletedDialogViewModel.class);
                if (completedDialogViewModel != null) {
                    this.viewModel = completedDialogViewModel;
                    return;
                }
            }
            // Reached when getActivity is null; the catch hands this, and any failure from
            // super.onCreate, to rethrow unchanged.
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
        View root = inflater.inflate(R.layout.completed_dialog, container, false);
        TextView titleView = root.findViewById(R.id.completed_dialog_title);
        // requireArguments throws if the fragment was built without arguments, that is, other than
        // through Companion.show.
        titleView.setText(requireArguments().getString(TITLE));
        Intrinsics.checkNotNullExpressionValue(titleView, "view.findViewById<TextVi…etString(TITLE)\n        }");
        this.titleView = titleView;
        TextView descriptionView = root.findViewById(R.id.completed_dialog_description);
        descriptionView.setText(requireArguments().getString("description"));
        Intrinsics.checkNotNullExpressionValue(descriptionView, "view.findViewById<TextVi…ESCRIPTION)\n            }");
        this.descriptionView = descriptionView;
        Button positiveButton = root.findViewById(R.id.completed_dialog_positive);
        positiveButton.setText(requireArguments().getString("positiveText"));
        positiveButton.setOnClickListener(view -> onPositiveClick(this, view));
        Intrinsics.checkNotNullExpressionValue(positiveButton, "view.findViewById<Button…)\n            }\n        }");
        this.positiveButton = positiveButton;
        Button negativeButton = root.findViewById(R.id.completed_dialog_negative);
        negativeButton.setText(requireArguments().getString("negativeText"));
        negativeButton.setOnClickListener(view -> onNegativeClick(this, view));
        Intrinsics.checkNotNullExpressionValue(negativeButton, "view.findViewById<Button…)\n            }\n        }");
        this.negativeButton = negativeButton;
        return root;
    }

    @Override
    public void onResume() {
        // Runs on every resume, so the width is recomputed when the fragment returns, for example
        // after the activity is recreated.
        setDialogWidth();
        super.onResume();
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable escapes as is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
