/*
 * Unchecked exception with no message; BBAdsInterstitial.loadAd throws it for an empty app key.
 */
package com.draravel.sdk.android.exception

class AppKeyException : RuntimeException()
