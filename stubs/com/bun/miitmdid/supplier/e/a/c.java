/*
 * Stand-in for the MSA device-id SDK class com.bun.miitmdid.supplier.e.a.c; only the type is used.
 */
package com.bun.miitmdid.supplier.e.a;

public class c {
}
