// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, since no ad network can be
// reached here.
package com.google.android.gms.ads;

public final class AdRequest {

    // The error code an AdListener receives when the network has no ad for this request.
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
