/*
 * Stand-in for the Facebook Audience Network SDK: the error every stand-in ad request ends in.
 */
package com.facebook.ads;

public class AdError {
    /** No ad was there to show: the stand-in never has one. */
    public static final AdError NO_FILL = new AdError();

    private AdError() {
    }
}
