package app.section.elements.barcode

import com.mivario.mobile.framework.section.elements.features.BarcodeDelegate

/** Leaves every scan to the section and hands on the value unchanged. */
object DefaultBarcodeDelegate : BarcodeDelegate {
    override fun shouldOverrideValueProcessing(value: String, format: String?): Boolean = false

    override fun onValue(value: String, format: String?): String = value
}
