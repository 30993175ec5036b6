// Stand-in for the Google Mobile Ads SDK, which no registry serves and which is not rebuilt here:
// what a paid event reports.
package com.google.android.gms.ads;

/**
 * Empty, unlike the SDK's.
 */
public final class AdValue {
}
