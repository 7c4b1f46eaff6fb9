/*
 * Binds one section to one barcode button config; both are fixed at construction, so each button
 * needs its own listener.
 */
package app.webview.section;

import android.view.View;

/* Starts a section's scanner for its barcode button's URL. */
public final class BarcodeButtonClickListener implements View.OnClickListener {
    public final BaseWebSection section;
    public final SectionConfig.BarcodeButton button;

    public BarcodeButtonClickListener(BaseWebSection section, SectionConfig.BarcodeButton button) {
        this.section = section;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // The URL comes from the scanner feature's URL pattern.
        this.section.getBarcodeState().scan(this.button.url);
    }
}
