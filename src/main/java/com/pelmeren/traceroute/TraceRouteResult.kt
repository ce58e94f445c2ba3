/*
 * Holds a mutable result code and message, and instance() starts one at code -1 with an empty
 * message.
 */
package com.pelmeren.traceroute

data class TraceRouteResult(
    var code: Int,
    var message: String,
) {
    companion object {
        fun instance(): TraceRouteResult {
            return TraceRouteResult(-1, "")
        }
    }
}
