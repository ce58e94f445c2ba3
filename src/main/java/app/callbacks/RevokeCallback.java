package app.callbacks;

/** Told whether the server revoked the refresh token at sign-out. */
public interface RevokeCallback {
    void onRevoked();

    void onRevokeFailed();
}
