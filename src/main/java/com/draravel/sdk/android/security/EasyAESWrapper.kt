/*
 * Builds a query-string style parameter list for an interstitial request, a banner request or a
 * report, and encrypts it with EasyAES.encryptString. Newline characters are then stripped from
 * the ciphertext. The three methods differ only in which keys they include. Values are inserted
 * as-is, with no URL encoding.
 */
package com.draravel.sdk.android.security

import com.draravel.sdk.android.model.TrafficDestination
import com.draravel.sdk.android.view.banner.AdSize

class EasyAESWrapper {
    companion object {
        fun encryptInterstitialParam(appKey: String, packageName: String, carrier: String,
                                     deviceName: String, networkType: String,
                                     conectionType: String, location: String, cAdId: String?,
                                     cTrafficDestination: TrafficDestination
        ): String {
            // AdSize is fixed to INTERSTITIAL here. A null cAdId is rendered by the string
            // template as the text null.
            val value = "AppPackage=$packageName&AppKey=$appKey&AdSize=INTERSTITIAL&" +
                    "carrier=$carrier&deviceName=$deviceName&netWorkType=$networkType&connectionType=$conectionType&location=$location&advertisingid=$cAdId" +
                    "&trafficDestination=${cTrafficDestination.getTypeTrafficDestination()}"
            val data = EasyAES.encryptString(value)
            // Removes every newline so the result is a single line; no other characters are
            // changed.
            return data.replace("\n", "")
        }

        fun encryptBannerParam(appKey: String, packageName: String, size: AdSize,
                               carrier: String, deviceName: String, networkType: String,
                               conectionType: String, location: String, cAdId: String?,
                               cTrafficDestination: TrafficDestination
        ): String {
            // The size name goes in as written; for example, BANNER_320x50 yields AdSize=320x50.
            val value = "AppPackage=$packageName&AppKey=$appKey&AdSize=${size.sizeName}&" +
                    "carrier=$carrier&deviceName=$deviceName&netWorkType=$networkType&connectionType=$conectionType&location=$location&advertisingid=$cAdId" +
                    "&trafficDestination=${cTrafficDestination.getTypeTrafficDestination()}"
            val data = EasyAES.encryptString(value)
            return data.replace("\n", "")
        }

        fun encryptReportData(appKey: String, packageName: String, adId: String, cAdvertisingId: String?): String {
            // A null cAdvertisingId appears as AdvertisingId=null in the plain text before
            // encryption.
            val value = "AppPackage=$packageName&AppKey=$appKey&AdId=$adId&AdvertisingId=$cAdvertisingId"
            val data = EasyAES.encryptString(value)
            return data.replace("\n", "")
        }
    }
}
