package app.http

import app.network.request.ApiResponse
import app.network.request.ZennonixClient
import app.session.HttpRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Sends a request through the client's network, off the caller's thread. */
object RequestSender {
    suspend fun send(client: ZennonixClient, request: HttpRequest): ApiResponse =
        withContext(Dispatchers.IO) { client.network.invoke(request) }
}
