/*
 * Gson model of an ad reply; as it is Serializable, its nested Ad must also be Serializable for
 * Java serialization to work.
 */
package com.draravel.sdk.android.api.dto

import com.draravel.sdk.android.model.Ad
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class AdResponse(
    @SerializedName("AdId")
    @Expose
    val adId: String,
    @SerializedName("Response")
    @Expose
    val response: String,
    @SerializedName("Ad")
    @Expose
    val ad: Ad
) : Serializable
