/*
 * Stand-in for the Vungle SDK's play settings (com.vungle.warren.AdConfig); the app passes null.
 */
package com.vungle.warren;

public class AdConfig {
}
