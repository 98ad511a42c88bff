/*
 * Keeps a context, four strings and a flag, and hands every identifier query, support check,
 * listener registration and shutdown to native code.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.supplier.a_2;
import com.bun.miitmdid.utils.SupplierListener;

// Field names are kept as-is; the native implementation accesses them by name.
public class a implements a_2 {
    /**
     * The flag starts false and the four strings start empty rather than null.
     */
    private boolean f = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";
    private Context a;

    /**
     * The context is stored only here and is not checked for null.
     */
    public a(Context context) {
        this.a = context;
    }

    /**
     * These static natives take the instance as their first argument, so native code can reach its
     * context and fields through them.
     */
    static native Context access$7300(a supplier);

    static native String access$7400(a supplier, String value);

    static native boolean access$7500(a supplier, boolean value);

    static native String access$7600(a supplier);

    static native boolean access$7700(a supplier);

    @Override
    public native void a(SupplierListener supplierListener);

    @Override
    public native boolean b();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
