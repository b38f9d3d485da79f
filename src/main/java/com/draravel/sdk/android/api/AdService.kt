/*
 * Declares Retrofit calls to fetch ads and report shows and clicks; each returns a
 * Call<AdResponse> that sends nothing until it is executed or enqueued.
 */
package com.draravel.sdk.android.api

import com.draravel.sdk.android.api.dto.AdResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface AdService {
    /**
     * encoded = true skips URL-encoding, so callers must pass data that is already encoded.
     */
    @GET("ad001_v3.php")
    fun getAd(@Query(value = "data", encoded = true) data: String): Call<AdResponse>

    @GET("ad001_naas_v3.php")
    fun getNaasAd(@Query(value = "data", encoded = true) data: String): Call<AdResponse>

    @GET("ad002_v2.php")
    fun reportShow(@Query(value = "data", encoded = true) data: String): Call<AdResponse>

    @GET("ad003_v2.php")
    fun reportClick(@Query(value = "data", encoded = true) data: String): Call<AdResponse>
}
