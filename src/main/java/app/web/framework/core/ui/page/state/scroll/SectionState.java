package app.web.framework.core.ui.page.state.scroll;

/* The state that a section's bridge sets and the section hands out. */
public abstract class SectionState {
}
