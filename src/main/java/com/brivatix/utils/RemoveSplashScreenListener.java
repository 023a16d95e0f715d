/*
 * Single callback invoked to take the splash screen away.
 */
package com.brivatix.utils;

public interface RemoveSplashScreenListener {

    void removeSplashScreen();

}
