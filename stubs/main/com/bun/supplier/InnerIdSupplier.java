package com.bun.supplier;

/**
 * Stand-in for the device-id SDK's supplier interface, which is not served by any registry: only the
 * members that com.bun.miitmdid.c.d.a overrides.
 */
public interface InnerIdSupplier {
    void a(SupplierListener listener);

    boolean a();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
