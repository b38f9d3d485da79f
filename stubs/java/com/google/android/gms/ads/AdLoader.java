// Stand-in for Google Mobile Ads' AdLoader (native ads): the app only declares a field of this
// type and never builds one.
package com.google.android.gms.ads;

public final class AdLoader {

    private AdLoader() {
    }
}
