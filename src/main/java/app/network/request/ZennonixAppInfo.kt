package app.network.request

import app.session.HttpRequest
import app.user.UserInfo
import device.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** A request made with the device's ids and the bearer token: client, token, device ids and user (null for none). */
typealias AuthorizedRequest = suspend (ZennonixClient, String, AppConfig, UserInfo?) -> ApiResponse?

/**
 * The body of ZennonixClient.runInBackground: looks up the device kept under deviceRowId and the
 * user under userRowId (-1 for none), takes the bearer token and runs the request with them. A
 * refused token (codes 6 and 7) is fetched again once and the request repeated. Without a
 * registered device the result is error code 4, without a token code 3 (server not reached).
 */
class ZennonixAppInfo(
    private val client: ZennonixClient,
    private val deviceRowId: Int,
    private val userRowId: Int,
    private val block: AuthorizedRequest,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse = runAuthorized(client, deviceRowId, userRowId, block, true)
}

/**
 * The same request with the kept token only: a refused token is not fetched again, so a send
 * that must not wait for the token exchange fails at once.
 */
class PrefetchedAuthRequestCoroutine(
    private val client: ZennonixClient,
    private val deviceRowId: Int,
    private val userRowId: Int,
    private val block: AuthorizedRequest
) : suspend (CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse = runAuthorized(client, deviceRowId, userRowId, block, false)
}

/** Sends one request on a network of its own, without the client's token handling. */
class ExecuteRequestCoroutine(private val request: HttpRequest, private val logFailure: Boolean) : suspend (CoroutineScope) -> ApiResponse {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse {
        val response = ZennonixNetwork().invoke(request)
        if (logFailure && !response.success && config.ConfigFlags.isDebugEnabled()) {
            android.util.Log.d("Zennonix Debug", "Request to ${request.url.path} failed with code ${response.errorCode}.", null)
        }
        return response
    }
}

/** ZennonixClient.runInBackground with the request's type. */
suspend fun ZennonixClient.makeNetworkRequestWithAuth(deviceRowId: Int, userRowId: Int, block: AuthorizedRequest): ApiResponse {
    @Suppress("UNCHECKED_CAST")
    return runInBackground(deviceRowId, userRowId, block as Function5<Any?, Any?, Any?, Any?, Any?, Any?>)
}

private suspend fun runAuthorized(client: ZennonixClient, deviceRowId: Int, userRowId: Int, block: AuthorizedRequest, refresh: Boolean): ApiResponse {
    val appConfig = client.deviceManager.getAppConfig(deviceRowId) ?: return failure(4)
    val user = if (userRowId == -1) null else client.userManager.getUser(userRowId)
    val token = client.jwtManager.getToken(appConfig, false) ?: return failure(3)
    val response = block(client, token, appConfig, user) ?: failure(4)
    if (!refresh || (response.errorCode != 6 && response.errorCode != 7)) return response
    val newToken = client.jwtManager.getToken(appConfig, true) ?: return response
    return block(client, newToken, appConfig, user) ?: failure(4)
}

private fun failure(errorCode: Int): ApiResponse = ApiResponse(null).apply { this.errorCode = errorCode }
