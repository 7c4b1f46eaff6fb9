package app.section.elements.barcode;

import android.app.Activity;
import android.content.Context;

import com.google.zxing.integration.android.IntentIntegrator;
import com.mivario.mobile.framework.section.elements.features.BarcodeDelegate;

/* A section's pending scan: the URL that its result goes to, and who decides about the value. */
public final class BarcodeState {
    public final Context context;
    /* Empty while no scan is pending. */
    public String callbackUrl = "";
    public BarcodeDelegate delegate = DefaultBarcodeDelegate.INSTANCE;

    public BarcodeState(Context context) {
        this.context = context;
    }

    /* Starts the scanner; its result comes back to the section's activity. */
    public final void scan(String callbackUrl) {
        this.callbackUrl = callbackUrl;
        new IntentIntegrator((Activity) this.context).initiateScan();
    }
}
