package app.network.call

import app.network.request.ApiResponse
import app.network.request.ZennonixNetwork
import app.session.HttpRequest

/** Runs one SDK request on the given network and gives its reply. */
object RequestExecutor {
    @JvmStatic
    fun execute(network: ZennonixNetwork, request: HttpRequest): ApiResponse = network.invoke(request)
}
