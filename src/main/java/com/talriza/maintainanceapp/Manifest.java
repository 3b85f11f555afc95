/*
 * Holds one string constant naming the C2D_MESSAGE permission for this package.
 */
package com.talriza.maintainanceapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.talriza.maintainanceapp.permission.C2D_MESSAGE";
    }
}
