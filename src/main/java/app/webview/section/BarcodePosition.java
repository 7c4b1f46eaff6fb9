package app.webview.section;

/* The corner of a section where its barcode button sits, in the config's order. */
public enum BarcodePosition {
    TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
}
