/*
 * Stand-in for the IronSource SDK's reward placement (com.ironsource.mediationsdk.model.Placement);
 * the app only prints it.
 */
package com.ironsource.mediationsdk.model;

public class Placement {
}
