/*
 * Gson model of one ad: five image strings, a link, display texts and other server-supplied
 * strings, each read from a capitalized JSON key.
 */
package com.draravel.sdk.android.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Ad(
    @SerializedName("Image")
    @Expose
    val image: String,
    @SerializedName("Image2")
    @Expose
    val image2: String,
    @SerializedName("Image3")
    @Expose
    val image3: String,
    @SerializedName("Image4")
    @Expose
    val image4: String,
    @SerializedName("Image5")
    @Expose
    val image5: String,
    @SerializedName("Link")
    @Expose
    val link: String,
    @SerializedName("ImageInterval")
    @Expose
    val imageInterval: Int,
    @SerializedName("WaterFall")
    @Expose
    val waterFall: String,
    @SerializedName("Identifiers")
    @Expose
    val identifiers: String,
    @SerializedName("Pixel")
    @Expose
    val pixel: String,
    @SerializedName("Iframe")
    @Expose
    val iframe: String,
    @SerializedName("Title")
    @Expose
    val title: String,
    @SerializedName("Description")
    @Expose
    val description: String,
    @SerializedName("CallToAction")
    @Expose
    val callToAction: String
) : Serializable
