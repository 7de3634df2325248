package app.signin;

/**
 * Client contract for sign-in: authorize a request and sign out.
 */
public interface SignInClient extends r2.a_2.f_2 {
    void authorize(w3.f_2 request);

    void signOut();
}
