/*
 * Stand-in for the MSA device-id SDK's supplier interface (com.bun.miitmdid.supplier.a_2), which
 * the given native supplier fragment implements.
 */
package com.bun.miitmdid.supplier;

import com.bun.miitmdid.utils.SupplierListener;

public interface a_2 {
    void a(SupplierListener supplierListener);

    boolean b();

    String getAAID();

    String getOAID();

    String getUDID();

    String getVAID();

    boolean isSupported();

    void shutDown();
}
