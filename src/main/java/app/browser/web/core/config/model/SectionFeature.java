package app.browser.web.core.config.model;

/** A feature of a section: CartFeature, BarcodeFeature or VoiceSearchFeature. */
public abstract class SectionFeature {
}
