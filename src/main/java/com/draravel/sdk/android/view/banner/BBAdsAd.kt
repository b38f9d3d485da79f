/*
 * Abstract ConstraintLayout base for ad views. It holds ad fields that subclasses fill in and use
 * when they implement loadAd.
 */
package com.draravel.sdk.android.view.banner

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class BBAdsAd : ConstraintLayout {
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adId: String
    lateinit var imageUrl: String
    lateinit var imageUrl2: String
    var imageInterval = 0
    lateinit var imageUrl3: String
    lateinit var imageUrl4: String
    lateinit var imageUrl5: String
    lateinit var imageLink: String
    lateinit var waterFall: String
    lateinit var identifiers: String
    var attr_appKey = ""

    /**
     * Delegates with null attrs so the view can be created in code without XML.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * The annotation exposes NameNotFoundException to Java callers as a checked exception.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun loadAd()
}
