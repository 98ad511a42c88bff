/*
 * Stand-in for the IronSource SDK's integration checker
 * (com.ironsource.mediationsdk.integration.IntegrationHelper): there is nothing to validate.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;

public class IntegrationHelper {
    public static void validateIntegration(Activity activity) {
    }
}
