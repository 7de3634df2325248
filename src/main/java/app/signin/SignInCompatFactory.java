package app.signin;

import android.content.Context;
import android.os.Looper;

/**
 * Factory registered for SIGN_IN_INTERNAL_API in SignInApis.
 */
final class SignInCompatFactory extends r2.a_2.a_3 {
    SignInCompatFactory() {
    }

    @Override // r2.a_2.a_3
    public final r2.a_2.f_2 a(Context context, Looper looper, t2.e_2 clientSettings, Object obj, r2.e_2.a_2 callbacks, r2.e_2.b_2 listener) {
        android.support.v4.media.session.b_2.a(obj);
        int i = w3.a_2.M;

        throw null;
    }
}
