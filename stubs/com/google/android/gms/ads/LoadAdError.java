/* Stand-in for the Google Mobile Ads SDK (no ad server here): only the members the app calls; every load answers no fill. */
package com.google.android.gms.ads;

/** A failed load; the stand-in's only answer is no fill. */
public class LoadAdError extends AdError {
}
