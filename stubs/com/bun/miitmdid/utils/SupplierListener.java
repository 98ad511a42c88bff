/*
 * Stand-in for the MSA device-id SDK's supplier callback (com.bun.miitmdid.utils.SupplierListener);
 * only the type is used.
 */
package com.bun.miitmdid.utils;

public interface SupplierListener {
}
