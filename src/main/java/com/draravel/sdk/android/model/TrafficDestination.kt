/*
 * Lists traffic destination kinds, each tied to a fixed string label.
 */
package com.draravel.sdk.android.model

enum class TrafficDestination (private val type: String) {
    CROSS_PROMOTION("CrossPromotion"),
    MONETIZATION("Monetization"),
    DIRECT_MONETIZATION("DirectMonetization");

    fun getTypeTrafficDestination(): String = type
}
