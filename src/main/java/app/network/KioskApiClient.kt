package app.network

import android.os.Handler
import android.os.Looper
import app.biometric.KioskUtils
import app.json.AnnotatedJsonAdapterFactory
import app.network.interceptors.ExchangeInterceptor
import app.network2.KioskApi
import com.squareup.moshi.Moshi
import com.zoho.people.kiosk.network.ServerUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * The attendance API client: Retrofit over OkHttp, JSON through the app's Moshi converter, and
 * the kiosk's headers (ExchangeInterceptor mode 2), token refresh on a 401 (mode 3) and the
 * network log of each exchange (mode 1, innermost, so it sees what was sent and received) on every
 * call.
 */
class KioskApiClient(baseUrl: String) {
    @JvmField
    val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(ExchangeInterceptor(2)).addInterceptor(ExchangeInterceptor(3)).addInterceptor(ExchangeInterceptor(1)).build())
        .addConverterFactory(AnnotatedJsonAdapterFactory(Moshi.Builder().build()))
        // Callbacks run on the main thread, as Retrofit does by default on Android (the screens
        // update from them).
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    private val api: KioskApi by lazy { retrofit.create(KioskApi::class.java) }

    /** The KioskApi service. */
    fun service(): KioskApi = api

    companion object {
        /** A client for the host of the selected region (or the one the kiosk.server setting names). */
        @JvmStatic
        fun forSelectedRegion(): KioskApiClient =
            KioskApiClient(ServerUrl.of(KioskUtils.toRegionalDomain("https://hr-portal.example")))
    }
}
