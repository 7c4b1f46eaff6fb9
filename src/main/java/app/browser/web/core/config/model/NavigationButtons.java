package app.browser.web.core.config.model;

import java.util.List;

/** The navigation bar buttons of a section, each side in config order. */
public final class NavigationButtons {
    public final List<NavigationButton> leftButtons;
    public final List<NavigationButton> rightButtons;

    public NavigationButtons(List<NavigationButton> leftButtons, List<NavigationButton> rightButtons) {
        this.leftButtons = leftButtons;
        this.rightButtons = rightButtons;
    }
}
