package app.section.elements.navigation.drawer;

/* An entry of a section's drawer: its title and the URL it opens. */
public final class DrawerItem {
    public final String title;
    public final String url;

    public DrawerItem(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
