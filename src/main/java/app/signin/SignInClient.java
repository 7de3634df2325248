/*
 * Contract for a sign-in Api.Client that can also authorize a zae request and sign out.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.signin.internal.zae;

public interface SignInClient extends Api.Client {
    void authorize(zae request);

    void signOut();
}
