package app.browser.links.screen.callbacks;

/* What a section's screen is told; SectionCallback is one. */
public interface ScreenListener {
}
