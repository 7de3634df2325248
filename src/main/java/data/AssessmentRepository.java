package data;

/**
 * The repository that ViewModelFactory hands to each view model it creates.
 */
public class AssessmentRepository {
}
