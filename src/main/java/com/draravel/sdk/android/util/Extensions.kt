/*
 * Kotlin extension helpers for views and contexts: dp-to-pixel conversion through display metrics,
 * resizing a view, and showing a long toast.
 */
package com.draravel.sdk.android.util

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.widget.Toast

fun View.dpToPx(dp: Float): Int {
    return context.dpToPx(dp)
}

fun Context.dpToPx(dp: Float): Int {
    // toInt truncates the result, so at density 2.625, 50dp gives 131.25 and then 131.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}

fun View.resize(width: Int, height: Int) {
    // Requires the view to already have layout params, because it mutates that object. Reassigning
    // it makes the view request a new layout.
    layoutParams = layoutParams.apply {
        this.width = width
        this.height = height
    }
}

fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
