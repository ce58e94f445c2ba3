package app.network

import android.os.Handler
import android.os.Looper
import app.auth2.AuthError
import app.auth2.TokenCallback
import app.auth2.TokenResult
import app.biometric.KioskUtils
import app.compat.CompatBase
import app.network2.Failure
import app.resources.CallDispatcher
import app.session.AuthCallbackRunner
import com.bumptech.glide.c_2
import com.zoho.accounts.clientframework.OAuthClient
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import okhttp3.Interceptor
import okhttp3.Response
import tasks.PostedTask

/**
 * Adds the kiosk's headers to each API call (CompatBase.addRequestHeaders: the User-Agent, and
 * the access token except on getOAuthDetails). A 401 while a portal is signed in forces a token
 * refresh and sends the call once more; a refresh token the server has revoked signs the kiosk
 * out.
 */
class AuthHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder()
        val prepared = CompatBase.addRequestHeaders(builder, original)
        if (prepared is Failure) {
            return prepared.response
        }
        val response = chain.proceed(builder.build())
        val context = c_2.j()
        if (response.code != 401 || !KioskUtils.isTempPortalSignedIn(context)) {
            return response
        }
        val client = OAuthClient.getInstance(context)
        val credentials = OAuthClient.pendingSession ?: return response
        val responseRef = Ref.ObjectRef<Response>()
        responseRef.element = response
        val retry = CallDispatcher(this, responseRef, original, chain)
        val outcome = CompletableFuture<AuthError>()
        AuthCallbackRunner.getInstance(context).getToken(credentials, object : TokenCallback {
            override fun onTokenReceived(token: TokenResult) {
                outcome.complete(token.status)
            }

            override fun onError(error: AuthError) {
                outcome.complete(error)
            }
        }, true)
        val error = outcome.get()
        if (error == AuthError.invalid_mobile_code || error == AuthError.invalid_code) {
            client.clearSession(credentials.token)
            Handler(Looper.getMainLooper()).post(PostedTask(2))
            return response
        }
        retry.reportAuthError(error)
        return responseRef.element
    }
}
