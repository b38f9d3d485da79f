/*
 * Gson model of a reply that has only AdId and Response strings and no Ad.
 */
package com.draravel.sdk.android.api.dto

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AdReportResponse(
    @SerializedName("AdId")
    @Expose
    val adId: String,
    @SerializedName("Response")
    @Expose
    val response: String
)
