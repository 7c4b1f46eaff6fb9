package app.sdk;

import android.app.Application;

import app.tracking.sdk.core.AnalyticsSdk;

import com.mivario.rfpulsev3.SdkConfig;

import org.robolectric.RuntimeEnvironment;

/** Starts the SDK afresh for a test, as the application's configure does. */
public final class SdkTesting {
    public static AnalyticsSdk start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkFacade.SdkOptions options = new SdkConfig();
        options.attachContext(app);
        SdkFacade.instance = new AnalyticsSdk(app, options);
        SdkFacade.initialize(app, options);
        return SdkFacade.instance;
    }
}
