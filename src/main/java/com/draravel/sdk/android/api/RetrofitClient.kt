/*
 * Sends the SDK's ad requests and its show and click reports through one Retrofit AdService. Each
 * public call percent-encodes the already encrypted data string and enqueues the request. For ad
 * requests, the outcome goes to an AdRequestListener on the main thread; reports drop their
 * outcome. getAd and getNaasAd differ only in the AdService endpoint they call.
 */
package com.draravel.sdk.android.api

import android.os.Handler
import android.os.Looper
import com.draravel.sdk.android.api.dto.AdResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLEncoder

class RetrofitClient {

    /**
     * Implemented by ad objects such as BBAdsInterstitial; adCallback calls exactly one of the two
     * methods for each request.
     */
    interface AdRequestListener {
        fun onAdLoadSuccess(adResponse: AdResponse)
        fun onError(message: String)
    }

    companion object {
        private const val BASE_URL = "http://ads.trendy-news.example/"

        // Callbacks are posted to the main looper, so listeners may touch views.
        private val service: AdService by lazy {
            // Built on the first call to any of the four request methods, then shared by all of
            // them.
            Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(AdService::class.java)
        }

        fun getAd(data: String, listener: AdRequestListener) {
            service.getAd(encode(data)).enqueue(adCallback(listener))
        }

        fun getNaasAd(data: String, listener: AdRequestListener) {
            service.getNaasAd(encode(data)).enqueue(adCallback(listener))
        }

        fun reportShow(data: String) {
            service.reportShow(encode(data)).enqueue(reportCallback())
        }

        fun reportClick(data: String) {
            service.reportClick(encode(data)).enqueue(reportCallback())
        }

        // AdService sends "data" with encoded = true, so the Base64 text ("+", "/", "=") is
        // percent-encoded here.
        private fun encode(data: String): String = URLEncoder.encode(data, "UTF-8")

        /**
         * A 2xx status with a body counts as success. A non-2xx status or an empty body becomes an
         * error such as "HTTP 404 Not Found". A network or conversion failure passes on the
         * throwable's message.
         */
        private fun adCallback(listener: AdRequestListener) = object : Callback<AdResponse> {
            override fun onResponse(call: Call<AdResponse>, response: Response<AdResponse>) {
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    listener.onAdLoadSuccess(body)
                } else {
                    listener.onError("HTTP " + response.code() + " " + response.message())
                }
            }

            override fun onFailure(call: Call<AdResponse>, t: Throwable) {
                listener.onError(t.message ?: t.toString())
            }
        }

        /**
         * Reports expect no answer: both outcomes are ignored, so a failed report is neither
         * retried nor logged.
         */
        private fun reportCallback() = object : Callback<AdResponse> {
            override fun onResponse(call: Call<AdResponse>, response: Response<AdResponse>) {
            }

            override fun onFailure(call: Call<AdResponse>, t: Throwable) {
            }
        }
    }
}
