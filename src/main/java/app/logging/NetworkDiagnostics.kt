/*
 * Probes whether a host can be reached and reports each outcome as a map of strings. pingHost
 * times a TCP connect to port 80, and traceRouteTo times a TraceRoute call. Both catch failures,
 * store the failure text under "exception" and pass it to logError, so a failed probe still
 * returns a map.
 */
package app.logging

import com.pelmeren.traceroute.TraceRoute
import com.pelmeren.traceroute.TraceRouteResult
import java.net.InetSocketAddress
import java.net.Socket
import java.util.HashMap
import java.util.concurrent.atomic.AtomicInteger

object NetworkDiagnostics {
    val activeCount = AtomicInteger(0)
    fun pingHost(sHost:String):HashMap<String,String> {
        var isSuccess = false
        val resultHashMap :HashMap<String,String> = HashMap<String,String>(3)
        val startTime = System.currentTimeMillis()
        var socketAddress: InetSocketAddress? = null
        var exception: Exception? = null
        try {
            val sock = Socket()
            // Building the address resolves the host name, so lookup time counts toward pingTime.
            // A name that cannot be resolved makes connect throw instead.
            socketAddress = InetSocketAddress(sHost,80)
            try {
                // The connect times out after 1500 ms. A refused or timed-out connect throws and
                // leaves isPingSuccess as "false".
                sock.connect(socketAddress,1500)
            } finally {
                sock.close()
            }
            isSuccess = true
        }catch (e:Exception){
            exception = e
            e.logError()
        }
        val pingTime = System.currentTimeMillis() - startTime
        resultHashMap.put("isPingSuccess",isSuccess.toString())
        resultHashMap.put("pingTime",pingTime.toString())
        if(socketAddress!=null){
            resultHashMap.put("socketAddress",socketAddress.toString())
        }
        if(exception!=null){
            resultHashMap.put("exception",exception.toString())
            exception.logError()
        }
        return resultHashMap
    }

    fun traceRouteTo(sHost:String) : HashMap<String, String> {
        var isSuccess = false
        val startTime = System.currentTimeMillis()
        var exception: Throwable? = null
        var traceResult : TraceRouteResult? = null
        try {
            traceResult = TraceRoute.traceRoute(sHost)
            if(traceResult != null) {
                isSuccess = true
            }
        }catch (t:Throwable){
            exception = t
        }
        val traceResultTime = System.currentTimeMillis() - startTime
        val resultHashMap :HashMap<String,String> = HashMap<String,String>()
        resultHashMap.put("isResultSuccess",isSuccess.toString())
        resultHashMap.put("traceResultTime",traceResultTime.toString())
        // If the trace threw or returned null, this stores the text "null".
        resultHashMap.put("traceResult",traceResult.toString())
        if(exception!=null){
            resultHashMap.put("exception",exception.toString())
            exception.logError()
        }
        return resultHashMap
    }
}
