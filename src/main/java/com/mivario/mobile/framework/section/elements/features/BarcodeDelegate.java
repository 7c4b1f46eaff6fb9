package com.mivario.mobile.framework.section.elements.features;

/* Decides what becomes of a scanned barcode value. */
public interface BarcodeDelegate {
    /* True when the delegate takes the value itself, so the section loads nothing. */
    boolean shouldOverrideValueProcessing(String value, String format);

    /* The value that goes into the section's callback URL. */
    String onValue(String value, String format);
}
