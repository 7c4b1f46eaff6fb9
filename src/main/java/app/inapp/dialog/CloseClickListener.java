/*
 * Closes a CampaignView's host on click, but only when the view's context is an Activity;
 * otherwise clicking does nothing.
 */
package app.inapp.dialog;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {

    public final CampaignView view;

    public CloseClickListener(CampaignView view) {
        this.view = view;
    }

    @Override
    public void onClick(final View v) {
        if (this.view.getContext() instanceof Activity) {
            this.view.getHost().close();
        }
    }
}
