/*
 * Native convert call taking two file paths and a string argument, returning an int.
 */
package com.telrofen.android.silkv3.jni;

public final class JNI {
    public static native int convert(String wavFilePath, String amrFilePath, String bitWrite);
}
