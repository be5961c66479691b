/*
 * Stand-in for the ad network's request, which no registry here serves. It carries nothing,
 * since the stand-in AdView loads no ads.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
