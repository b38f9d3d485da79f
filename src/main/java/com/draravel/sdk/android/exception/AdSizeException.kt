/*
 * Unchecked exception with no message or cause, for ad-size errors.
 */
package com.draravel.sdk.android.exception

class AdSizeException : RuntimeException()
