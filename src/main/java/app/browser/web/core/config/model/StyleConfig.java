/*
 * Immutable bag of bar and side-menu styling values; each value is stored exactly as passed to the
 * constructor, with no parsing of colour strings and no range checks on sizes.
 */
package app.browser.web.core.config.model;

/**
 * Colours, sizes and translucency of the bars and the side menu. A missing colour or size is
 * null.
 */
public final class StyleConfig {
    /**
     * Colour fields are plain strings and are not turned into colour ints here, so a malformed
     * value passes through unchanged.
     */
    public final String globalBackgroundColor;
    public final String tabBarBackgroundColor;
    public final String tabBarSelectedColor;
    public final String tabBarUnselectedColor;
    public final String tabBarBadgeColor;
    public final String navBarBackgroundColor;
    public final String navBarTitleColor;
    public final String navBarButtonColor;
    /**
     * The two translucency flags are primitive booleans, so unlike colours and sizes they cannot
     * be null, and an absent value has to become a concrete true or false before construction.
     */
    public final boolean tabBarTranslucent;
    public final boolean navBarTranslucent;
    /**
     * Sizes are boxed Float so that null can mark a missing value; unboxing a null one into a
     * float throws NullPointerException.
     */
    public final Float navBarTitleImageWidth;
    public final Float navBarTitleImageHeight;
    public final Float navBarSideMargin;
    /**
     * Button width, height, margins and spacing are four independent values, and none is derived
     * from another here.
     */
    public final Float navBarButtonWidth;
    public final Float navBarButtonHeight;
    public final Float navBarButtonMargins;
    public final Float navBarButtonSpacing;
    /**
     * The cart button's text colour, font size and top offset are kept apart from the other button
     * styles.
     */
    public final String navBarCartButtonTextColor;
    public final Float navBarCartButtonFontSize;
    public final Float navBarCartButtonTextTopOffset;
    public final Float navBarTitleFontSize;
    public final Float tabBarFontSize;
    /**
     * Side menu styling follows the same rules: string colours and a nullable Float font size.
     */
    public final String sideMenuItemTextColor;
    public final Float sideMenuItemFontSize;
    public final String sideMenuDividerColor;
    public final String sideMenuBackgroundColor;

    /**
     * The constructor takes all 26 values by position; many neighbouring parameters share a type,
     * so swapping two of them still compiles.
     */
    public StyleConfig(String globalBackgroundColor, String tabBarBackgroundColor,
            String tabBarSelectedColor, String tabBarUnselectedColor, String tabBarBadgeColor,
            String navBarBackgroundColor, String navBarTitleColor, String navBarButtonColor,
            boolean tabBarTranslucent, boolean navBarTranslucent, Float navBarTitleImageWidth,
            Float navBarTitleImageHeight, Float navBarSideMargin, Float navBarButtonWidth,
            Float navBarButtonHeight, Float navBarButtonMargins, Float navBarButtonSpacing,
            String navBarCartButtonTextColor, Float navBarCartButtonFontSize,
            Float navBarCartButtonTextTopOffset, Float navBarTitleFontSize, Float tabBarFontSize,
            String sideMenuItemTextColor, Float sideMenuItemFontSize, String sideMenuDividerColor,
            String sideMenuBackgroundColor) {
        this.globalBackgroundColor = globalBackgroundColor;
        this.tabBarBackgroundColor = tabBarBackgroundColor;
        this.tabBarSelectedColor = tabBarSelectedColor;
        this.tabBarUnselectedColor = tabBarUnselectedColor;
        this.tabBarBadgeColor = tabBarBadgeColor;
        this.navBarBackgroundColor = navBarBackgroundColor;
        this.navBarTitleColor = navBarTitleColor;
        this.navBarButtonColor = navBarButtonColor;
        this.tabBarTranslucent = tabBarTranslucent;
        this.navBarTranslucent = navBarTranslucent;
        this.navBarTitleImageWidth = navBarTitleImageWidth;
        this.navBarTitleImageHeight = navBarTitleImageHeight;
        this.navBarSideMargin = navBarSideMargin;
        this.navBarButtonWidth = navBarButtonWidth;
        this.navBarButtonHeight = navBarButtonHeight;
        this.navBarButtonMargins = navBarButtonMargins;
        this.navBarButtonSpacing = navBarButtonSpacing;
        this.navBarCartButtonTextColor = navBarCartButtonTextColor;
        this.navBarCartButtonFontSize = navBarCartButtonFontSize;
        this.navBarCartButtonTextTopOffset = navBarCartButtonTextTopOffset;
        this.navBarTitleFontSize = navBarTitleFontSize;
        this.tabBarFontSize = tabBarFontSize;
        this.sideMenuItemTextColor = sideMenuItemTextColor;
        this.sideMenuItemFontSize = sideMenuItemFontSize;
        this.sideMenuDividerColor = sideMenuDividerColor;
        this.sideMenuBackgroundColor = sideMenuBackgroundColor;
    }
}
