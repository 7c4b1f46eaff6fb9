package app.section.elements.navigation.navbar.items.drawer;

/* The side of a section's drawer. */
public enum SideType {
    LEFT, RIGHT
}
