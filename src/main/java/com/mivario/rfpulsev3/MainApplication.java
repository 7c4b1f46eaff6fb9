package com.mivario.rfpulsev3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mivario.mobile.framework.FollowAnalyticsApplication;

import app.engine.internal.core.util.Logger;
import app.sdk.SdkFacade;
import app.tracking.sdk.core.AnalyticsSdk;
import app.main.AnalyticsKt;

public final class MainApplication extends FollowAnalyticsApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void configure() {
        Context context = getApplicationContext();
        SdkFacade.SdkOptions config = new SdkConfig();
        SdkFacade.LogLevel level = SdkFacade.LogLevel.Error;

        // The lock on SdkFacade.class ensures concurrent configure calls cannot both build the
        // SDK. Only the first call with a non-null context creates it.
        synchronized (SdkFacade.class) {
            boolean errorOccurred = false;
            if (context == null) {
                SdkFacade.logger.log("Context must not be null", level);
                errorOccurred = true;
            }

            if (!errorOccurred) {
                if (SdkFacade.instance == null) {
                    Looper mainLooper = context.getMainLooper();
                    // The logger's handler and options must be set before the SDK is constructed.
                    Logger.mainHandler = new Handler(mainLooper);
                    Logger.options = config;
                    Logger.persistent = config.persistent;
                    config.attachContext(context);
                    // Validity is checked only after the context is attached.
                    if (config.isValid()) {
                        // Both static references get the same instance, built on the application
                        // context.
                        AnalyticsKt.analytics = SdkFacade.instance = new AnalyticsSdk(context.getApplicationContext(), config);
                        SdkFacade.initialize(context.getApplicationContext(), config);
                    } else {
                        SdkFacade.logger.log("Initialisation of FollowAnalytics SDK failed.", level);
                    }
                } else {
                    SdkFacade.logger.log("FollowAnalytics SDK already initialised.", level);
                }
            } else {
                SdkFacade.logger.log("Initialisation of FollowAnalytics SDK failed.", level);
            }
        }
    }
}
