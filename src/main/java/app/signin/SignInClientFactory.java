package app.signin;

import android.content.Context;
import android.os.Looper;

final class SignInClientFactory extends r2.a_2.a_3 {
    SignInClientFactory() {
    }

    /**
     * The options must be a SignInOptions; the cast throws otherwise. Client settings are passed
     * both directly and through k0.
     */
    @Override // r2.a_2.a_3
    public final r2.a_2.f_2 a(Context context, Looper looper, t2.e_2 clientSettings, Object obj, r2.e_2.a_2 callbacks, r2.e_2.b_2 listener) {
        SignInOptions signInOptions = (SignInOptions) obj;
        return new w3.a_2(context, looper, true, clientSettings, w3.a_2.k0(clientSettings), callbacks, listener);
    }
}
