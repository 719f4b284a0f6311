/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package com.s2s.skil;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.s2s.skil.permission.C2D_MESSAGE";
    }
}
