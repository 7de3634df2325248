package ui.translation;

import com.obvonex.flutter_student.R;

/**
 * View tag keys of this package; a key must be a resource id.
 */
abstract class TagIds {
    static final int translateOffset = R.id.translateOffset;
}
