// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// an error that says what failed.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
