package com.draravel.sdk.android.security

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding with the SDK's fixed key and IV; the ad server decrypts with the same pair.
 * The output is Base64 DEFAULT, which breaks lines with "\n" (the callers strip them).
 */
object EasyAES {
    private const val KEY = "k7Qz1mW9pX3vB6nR"
    private const val IV = "r2Tf8Lc5Hy0Js4Ad"

    @JvmStatic
    fun encryptString(text: String): String {
        // A new Cipher is made on each call, because Cipher instances are not thread-safe.
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(KEY.toByteArray(Charsets.UTF_8), "AES"),
            IvParameterSpec(IV.toByteArray(Charsets.UTF_8)))
        // Example: a 10-byte text pads to one 16-byte block, which gives 24 Base64 characters plus
        // a trailing newline.
        return Base64.encodeToString(cipher.doFinal(text.toByteArray(Charsets.UTF_8)), Base64.DEFAULT)
    }
}
