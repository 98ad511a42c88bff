/*
 * Stand-in for the MSA device-id SDK class com.bun.miitmdid.supplier.e.a.a; only the type is used.
 */
package com.bun.miitmdid.supplier.e.a;

public class a {
}
