/*
 * Implements InnerIdSupplier for the Context given to its constructor. Apart from that constructor
 * the class has no Java logic: it holds the context, a listener slot, a boolean starting false and
 * three strings starting empty, and each interface method and static helper below is declared
 * native.
 */
package com.bun.miitmdid.c.d;

import android.content.Context;

import com.bun.supplier.InnerIdSupplier;
import com.bun.supplier.SupplierListener;

public class a implements InnerIdSupplier {
    private SupplierListener f;
    private boolean e = false;
    private String b = "";
    private String c = "";
    private String d = "";
    private Context a;

    public a(Context context) {
        this.a = context;
    }

    // The following methods are implemented in native code.
    static native Context access$1300(a supplier);

    static native String access$2300(a supplier, String name);

    private native void b();

    static native void access$2400(a supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean a();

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
