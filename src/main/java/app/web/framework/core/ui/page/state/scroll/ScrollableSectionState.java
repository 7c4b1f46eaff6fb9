package app.web.framework.core.ui.page.state.scroll;

import android.view.MotionEvent;
import android.view.View;

/* A section state whose page may be scrolled or held still. */
public final class ScrollableSectionState extends SectionState {
    public final View scrollView;

    public ScrollableSectionState(View scrollView) {
        this.scrollView = scrollView;
    }

    /* While scrolling is off, the view's move events are consumed before it sees them. */
    public final void setScrollEnabled(boolean enabled) {
        this.scrollView.setOnTouchListener(enabled ? null : (View v, MotionEvent event) -> event.getActionMasked() == MotionEvent.ACTION_MOVE);
    }
}
