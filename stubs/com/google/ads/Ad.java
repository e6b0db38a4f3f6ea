/*
 * Stand-in for the AdMob SDK's Ad (com.google.ads), which no registry serves: the type that
 * AdListener's callbacks name. Ad services are not rebuilt here.
 */
package com.google.ads;

public interface Ad {
}
