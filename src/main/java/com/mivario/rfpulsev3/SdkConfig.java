package com.mivario.rfpulsev3;

import app.sdk.SdkFacade;

public final class SdkConfig extends SdkFacade.SdkOptions {


    /**
     * These values are checked by isValid during configure.
     */
    public SdkConfig() {
        appKey = "YOUR_APP_KEY";
        persistent = true;
        debugLogging = true;
    }
}
