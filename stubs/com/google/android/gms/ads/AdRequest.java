// Stand-in for the ad SDK's AdRequest and AdRequest.Builder (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
