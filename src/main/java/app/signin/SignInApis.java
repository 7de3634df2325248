/*
 * Static registry of the sign-in Api entries. Each entry pairs a name, a client builder and its
 * own ClientKey, and the profile and email scopes are defined alongside them.
 */
package app.signin;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public abstract class SignInApis {
    public static final Api.AbstractClientBuilder CLIENT_FACTORY;
    public static final Api.ClientKey CLIENT_KEY;
    public static final Scope EMAIL_SCOPE;
    static final Api.AbstractClientBuilder INTERNAL_CLIENT_FACTORY;
    public static final Api.ClientKey INTERNAL_CLIENT_KEY;
    public static final Scope PROFILE_SCOPE;
    public static final Api SIGN_IN_API;
    public static final Api SIGN_IN_INTERNAL_API;

    static {
        // Keys and factories are assigned before the Api objects because static initialisers run
        // in order and the Api constructors read these fields; assigning them later would pass
        // null.
        CLIENT_KEY = new Api.ClientKey();
        INTERNAL_CLIENT_KEY = new Api.ClientKey();
        CLIENT_FACTORY = new SignInClientFactory();
        INTERNAL_CLIENT_FACTORY = new SignInCompatFactory();
        PROFILE_SCOPE = new Scope("profile");
        EMAIL_SCOPE = new Scope("email");
        SIGN_IN_API = new Api("SignIn.API", CLIENT_FACTORY, CLIENT_KEY);
        SIGN_IN_INTERNAL_API = new Api("SignIn.INTERNAL_API", INTERNAL_CLIENT_FACTORY, INTERNAL_CLIENT_KEY);
    }
}
