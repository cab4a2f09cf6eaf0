/* Stand-in for Facebook Audience Network (no ad server here): only the members the app calls; every load answers no fill. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
