package app.main.section.listener;

/* Hears a section's pull-to-refresh. */
public interface RefreshListener {
    void onRefresh();
}
