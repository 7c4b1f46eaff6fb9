package app.main.ui.tab;

/**
 * Hears the tab bar's selection, once the selected tab's section shows.
 */
public abstract class TabListener {
    public abstract void onTabSelected(int index);
}
