package app.browser.links.section;

/* Hears a section; NoOpSectionListener is one. */
public interface SectionListener {
}
