package app.network;

import app.auth2.TokenCallback;

/** The sign-in screen's callback: told when the browser sign-in has ended with a token or an error. */
public interface LoginCallback extends TokenCallback {
}
