package app.callbacks

import app.auth2.AuthError
import app.auth2.TokenCallback
import app.auth2.TokenResult
import app.biometric.ApiResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes a waiting coroutine with the token, or with the error, once the accounts client answers. */
class TokenResultCallback(private val continuation: CancellableContinuation<ApiResult>) : TokenCallback {
    override fun onTokenReceived(token: TokenResult) {
        if (continuation.isActive) continuation.resume(ApiResult(token, null))
    }

    override fun onError(error: AuthError) {
        if (continuation.isActive) continuation.resume(ApiResult(null, error))
    }
}
