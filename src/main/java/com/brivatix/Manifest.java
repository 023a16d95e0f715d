/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.brivatix;

public final class Manifest { 
    public static final class permission {
        public static final String C2D_MESSAGE="com.brivatix.permission.C2D_MESSAGE";
    } 
}
