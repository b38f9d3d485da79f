/*
 * Lists the ad formats, each with a width/height pair and the name sent as AdSize in banner
 * requests.
 */
package com.draravel.sdk.android.view.banner

enum class AdSize(private val dimens: Pair<Float, Float>, val sizeName: String) {
    BANNER_300x250(Pair(300f, 250f), "300x250"),
    BANNER_320x100(Pair(320f, 100f), "320x100"),
    BANNER_320x50(Pair(320f, 50f), "320x50"),
    BANNER_300x500(Pair(300f, 500f), "300x500"),
    BANNER_NATIVE(Pair(100f, 100f), "NATIVE");

    /**
     * Returns the first pair value, while height returns the second; BANNER_320x50 gives 320f and
     * 50f.
     */
    fun width() = dimens.first
    fun height() = dimens.second
}
