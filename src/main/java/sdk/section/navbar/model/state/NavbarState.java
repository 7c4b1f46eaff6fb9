package sdk.section.navbar.model.state;

/* What a section's navigation bar shows: its title. */
public final class NavbarState {
    public String title;

    public NavbarState(String title) {
        this.title = title;
    }
}
