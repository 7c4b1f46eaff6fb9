/*
 * Builds the on-screen container for a campaign: a CardView holding a CampaignContentView bound to
 * the host, sized by the ViewStyle unless full screen is enabled. When the style asks for it, a
 * close button is added on a Handler after a delay, and its CloseClickListener reaches back
 * through getHost to close the campaign. animateOut is a separate call that plays the style's exit
 * animation and reports whether it did, so the caller knows whether to wait for the listener.
 */
package app.inapp.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.rodanandfields.com.rf.pulse.R;

import app.engine.internal.core.campaign.display.model.CampaignKind;
import app.campaign.style.ViewStyle;
import app.core.AnimationFactory;
import app.core.CampaignContentView;
import app.jsbridge2.CampaignHost;
import app.util.DensityUtils;

public class CampaignView extends LinearLayout {

    public ViewStyle style;
    /**
     * Set to true only inside the delayed runnable, so it stays false until closeButtonDelay has
     * elapsed and the button is really on the card.
     */
    public boolean closeButtonAdded = false;
    public final CampaignHost host;
    public final CampaignContentView contentView;

    public CampaignView(final Context context, boolean fullScreenEnabled, ViewStyle style, CampaignHost host) {
        super(context);
        this.style = style;
        this.host = host;

        // The field and this local refer to the same view, which is built with the same host this
        // view exposes through getHost.
        final CampaignContentView contentView = new CampaignContentView(this.getContext(), this.host);
        this.contentView = contentView;
        // The style's gravity decides where the card sits inside this view when the card is
        // smaller than it.
        this.setGravity(style.gravity);

        // Only IN_APP_URL gets white and IN_APP_TEMPLATE transparent backgrounds; any other kind
        // keeps the default colors.
        CampaignKind kind = this.host.getView();

        // The card wraps the content view so the style's elevation and corner radius apply to it.
        final CardView card = new CardView(this.getContext());
        // fill the complete view
        contentView.setLayoutParams(new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ));
        if (kind.equals(CampaignKind.IN_APP_URL)) {
            contentView.setBackgroundColor(Color.WHITE);
            card.setCardBackgroundColor(Color.WHITE);
            card.setBackgroundColor(Color.WHITE);
            this.setBackgroundColor(Color.WHITE);
        } else if (kind.equals(CampaignKind.IN_APP_TEMPLATE)) {
            contentView.setBackgroundColor(Color.TRANSPARENT);
            card.setCardBackgroundColor(Color.TRANSPARENT);
            card.setBackgroundColor(Color.TRANSPARENT);
            this.setBackgroundColor(Color.TRANSPARENT);
        }
        card.addView(contentView);
        // Elevation is applied in both full-screen and sized modes, unlike the corner radius
        // below.
        card.setCardElevation(style.elevation);

        // Full screen keeps MATCH_PARENT in both directions and skips the style's size and corner
        // radius.
        LayoutParams cardParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (!fullScreenEnabled) {
            // Width and height are truncated to int before conversion, e.g. a width of 320.9
            // becomes 320 and is then passed to DensityUtils.toPixels.
            cardParams = new LayoutParams(
                    DensityUtils.toPixels((int) style.width),
                    DensityUtils.toPixels((int) style.height)
            );
            // The radius is applied only when cornerType is 0; any other value leaves the
            // CardView's default corners.
            if (style.cornerType == 0) {
                card.setRadius(style.cornerRadius);
            }
        }

        card.setLayoutParams(cardParams);
        this.addView(card);

        // close button, added after the configured delay
        if(style.showCloseButton) {
            // A Handler built without a Looper binds to the Looper of the thread running this
            // constructor, so the button is added on that thread after closeButtonDelay
            // milliseconds.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    final CloseClickListener listener = new CloseClickListener(CampaignView.this);
                    Context context = card.getContext();
                    ImageView imageView = new ImageView(context);
                    imageView.setImageResource(R.drawable.ic_menu_close_clear_cancel);
                    RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    buttonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    imageView.setLayoutParams(buttonParams);
                    imageView.setOnClickListener(listener);
                    imageView.setId(R.id.button);
                    // The overlay spans the card's width, so the rules on the image pin the button
                    // to the card's top-right corner.
                    RelativeLayout overlay = new RelativeLayout(imageView.getContext());
                    ViewGroup.LayoutParams overlayParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    overlay.addView(imageView);
                    // Added after the content view, so as a later child of the card it draws on
                    // top of the content.
                    card.addView(overlay, overlayParams);
                    closeButtonAdded = true;
                }
            }, style.closeButtonDelay);
        }

        // Padding goes around the card, each side converted separately by DensityUtils.toPixels.
        this.setPadding(DensityUtils.toPixels(style.paddingLeft),
                DensityUtils.toPixels(style.paddingTop),
                DensityUtils.toPixels(style.paddingRight),
                DensityUtils.toPixels(style.paddingBottom));
    }

    /**
     * @param context used to create the exit animation
     * @param listener is called when the animation is done. Can be null.
     * @return true if an animation is used. false if no animation could be used.
     */
    public boolean animateOut(Context context, Animation.AnimationListener listener) {
        final Animation animation;
        // A zero duration means no animation: the method returns false and the listener is never
        // attached or called, so the caller must finish on its own.
        if (this.style.animationDurationSeconds == 0) {
            animation = null;
        } else {
            animation = AnimationFactory.createAnimation(this.style.animationName, context, "exit");
            // The duration is capped at 5 seconds and turned into milliseconds, e.g. 2.5 gives
            // 2500 and 8 gives 5000.
            animation.setDuration((long) (Math.min(this.style.animationDurationSeconds, 5.0) * 1000));
        }

        if (animation == null) {
            return false;
        }
        animation.setAnimationListener(listener);
        this.startAnimation(animation);
        return true;
    }

    /**
     * CloseClickListener uses this to close the campaign.
     */
    public CampaignHost getHost() {
        return this.host;
    }
}
