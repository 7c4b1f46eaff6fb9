/*
 * Adds no behavior of its own; it uses only SectionListener's defaults.
 */
package app.main;

import app.browser.links.section.SectionListener;

public final class NoOpSectionListener implements SectionListener {
}
