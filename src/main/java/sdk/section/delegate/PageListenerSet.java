package sdk.section.delegate;

import java.util.LinkedHashSet;

import app.browser.links.section.SectionListener;

/* A set of page listeners, as a section's bridge takes it. */
public final class PageListenerSet extends LinkedHashSet<SectionListener> {
}
