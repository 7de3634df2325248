/*
 * Builds any requested view model by reflection and hands every instance the same repository that
 * was given at construction.
 */
package assessment.bridge;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import data.AssessmentRepository;
import kotlin.jvm.internal.Intrinsics;

/**
 * Creates view models whose constructor takes the assessment repository.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    private final AssessmentRepository repository;

    public ViewModelFactory(AssessmentRepository repository) {
        Intrinsics.checkNotNullParameter(repository, "repository");
        this.repository = repository;
    }

    @Override
    public ViewModel create(Class modelClass) {
        try {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            // The class must have a public constructor that takes exactly one
            // AssessmentRepository, or getConstructor throws NoSuchMethodException; an exception
            // thrown by that constructor arrives wrapped in InvocationTargetException.
            Object viewModel = modelClass.getConstructor(AssessmentRepository.class).newInstance(this.repository);
            Intrinsics.checkNotNullExpressionValue(viewModel, "modelClass.getConstructo…).newInstance(repository)");
            return (ViewModel)viewModel;
        } catch (Throwable thrown) {
            // rethrow never returns, and its type parameter is inferred as RuntimeException, so
            // checked reflection exceptions leave create unwrapped and undeclared; the outer throw
            // only satisfies the compiler.
            throw rethrow(thrown);
        }
    }

    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
