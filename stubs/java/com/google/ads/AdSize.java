/*
 * Stand-in for the legacy AdMob ads SDK (com.google.ads), which no registry here serves.
 * Only the members the app calls.
 */
package com.google.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
