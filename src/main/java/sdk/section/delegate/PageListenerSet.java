package sdk.section.delegate;

import java.util.LinkedHashSet;

import app.web.framework.core.section.listener.Section;

/* A set of page listeners, as a section's bridge takes it. */
public final class PageListenerSet extends LinkedHashSet<Section> {
}
