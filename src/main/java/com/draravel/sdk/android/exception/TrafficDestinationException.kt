/*
 * Unchecked exception with no message or cause, for traffic-destination errors.
 */
package com.draravel.sdk.android.exception

class TrafficDestinationException : RuntimeException()
