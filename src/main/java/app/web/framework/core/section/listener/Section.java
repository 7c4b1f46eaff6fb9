package app.web.framework.core.section.listener;

import app.browser.links.section.SectionListener;

/**
 * A section's page listener as its parts extend it, overriding only the events they hear.
 */
public abstract class Section implements SectionListener {
}
