package sdk.section.delegate;

import android.view.View;
import android.view.ViewGroup;

/* Shows and hides a section's progress container; a section's bridge may hand in another. */
public class ProgressHandler {
    public void show(ViewGroup container) {
        container.setVisibility(View.VISIBLE);
    }

    public void hide(ViewGroup container) {
        container.setVisibility(View.GONE);
    }
}
