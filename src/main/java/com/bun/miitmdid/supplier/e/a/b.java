/*
 * Declares a class whose methods are all native, so its static fields are the state the native
 * side keeps between calls: a Context, a flag, one instance of this class, a HandlerThread with
 * its Handler, four strings, and an Object that is the only field set when the class loads.
 */
package com.bun.miitmdid.supplier.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

// Method bodies live in native code, which binds to this class and its fields by name.
public class b {
    private static Context a = null;
    private static boolean b = false;
    private static b c = null;
    private static a d = null;
    private static c e = null;
    private static c f = null;
    private static c g = null;
    private static HandlerThread i = null;
    private static Handler j = null;
    private static String k = null;
    private static String l = null;
    private static String m = null;
    private static String n = null;
    private static Object h = new Object();

    /**
     * The constructor is private, so instances come only from inside this class, for example from
     * the native a(Context), which returns b.
     */
    private b() {
    }

    public static native b a(Context context);

    public static native String a(String name, String value);

    private static native void a(Context context, int code, String value);

    private native void b(int code, String value);

    static native String access$7300(String value);

    public static native void c();

    static native a access$7400();

    static native Object access$7500();

    private static native void f();

    public native String a(String name);

    public native void a(int code, String value);

    public native boolean a();

    public native String b();

    public native String b(String name);
}
