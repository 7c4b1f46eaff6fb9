/*
 * Builds a section's navigation bar from its bar config, buttons and style, and keeps it in step
 * with a NavbarState. The constructor fixes the configured title and seeds the state with it;
 * createView inflates the layout, applies the style and adds the buttons; attach supplies the
 * section whose bridge the buttons navigate. The setters change the state or the toggle fields and
 * call update, which redraws only once createView has made a view, so they may be called before or
 * after it.
 */
package app.section.elements.navigation.navbar;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rodanandfields.com.rf.pulse.R;

import java.util.List;

import app.browser.web.core.config.model.ImageRef;
import app.browser.web.core.config.model.LocalImageSource;
import app.browser.web.core.config.model.NavigationBarConfig;
import app.browser.web.core.config.model.NavigationButton;
import app.browser.web.core.config.model.NavigationButtons;
import app.browser.web.core.config.model.StyleConfig;
import app.section.SectionBase;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import sdk.section.navbar.model.state.NavbarState;

/**
 * A section's navigation bar: its title (or title image), its left and right buttons, each of which
 * navigates the section to its URL, and a toggle that runs the section's toggle action.
 */
public final class NavbarView {
    public final Context context;
    public final NavigationBarConfig bar;
    public final NavigationButtons buttons;
    public final StyleConfig style;
    public final String configuredTitle;
    public final NavbarState state;
    public SectionBase section;
    public Function0<Unit> toggleAction;
    /* True while the section has a drawer with items. */
    private boolean toggleShown;
    private View view;

    public NavbarView(Context context, NavigationBarConfig bar, String sectionTitle, NavigationButtons buttons, StyleConfig style) {
        this.context = context;
        this.bar = bar;
        this.buttons = buttons;
        this.style = style;
        // Example: a bar titled "Shop" in a section titled "Home" gives "Shop"; a null bar, or a
        // bar without a title, gives "Home".
        this.configuredTitle = bar != null && bar.title != null ? bar.title : sectionTitle;
        this.state = new NavbarState(this.configuredTitle);
    }

    public void attach(SectionBase section) {
        this.section = section;
    }

    public View createView(ViewGroup container) {
        // Inflated without attaching, so the caller adds the returned view to the container
        // itself.
        this.view = LayoutInflater.from(this.context).inflate(R.layout.navbar, container, false);
        if (this.style.navBarBackgroundColor != null) {
            this.view.setBackgroundColor(Color.parseColor(this.style.navBarBackgroundColor));
        }
        TextView title = this.view.findViewById(R.id.navbar_title);
        if (this.style.navBarTitleColor != null) {
            title.setTextColor(Color.parseColor(this.style.navBarTitleColor));
        }
        // Zero when there is no bar or no local title image; the text title then stays visible.
        int titleImage = this.bar != null ? drawableOf(this.context, this.bar.titleImage) : 0;
        if (titleImage != 0) {
            ImageView image = this.view.findViewById(R.id.navbar_title_image);
            image.setImageResource(titleImage);
            image.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
        }
        // toggleAction is never null when this runs, since update hides the toggle while it is
        // null.
        this.view.findViewById(R.id.navbar_toggle).setOnClickListener(v -> this.toggleAction.invoke());
        addButtons(this.view.findViewById(R.id.navbar_left), this.buttons.leftButtons);
        addButtons(this.view.findViewById(R.id.navbar_right), this.buttons.rightButtons);
        update();
        return this.view;
    }

    private void addButtons(ViewGroup side, List<NavigationButton> sideButtons) {
        for (NavigationButton button : sideButtons) {
            ViewGroup frame = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.navbar_button, side, false);
            ImageView image = frame.findViewById(R.id.navbar_button_image);
            // A non-local image gives resource 0, which leaves the button without an image.
            image.setImageResource(drawableOf(this.context, button.image));
            if (this.style.navBarButtonColor != null) {
                image.setColorFilter(Color.parseColor(this.style.navBarButtonColor));
            }
            // The section is read at tap time, so attach must have been called before any button
            // is tapped.
            frame.setOnClickListener(v -> this.section.provideBridge().navigate(button.url));
            side.addView(frame);
        }
    }

    /* A local image is the drawable of that name; other images show nothing. */
    public static int drawableOf(Context context, ImageRef image) {
        if (!(image instanceof LocalImageSource)) {
            return 0;
        }
        // Only the last extension is cut: "logo.png" becomes "logo", "logo.v2.png" becomes
        // "logo.v2", and a name with no dot stays as it is.
        String name = ((LocalImageSource) image).filename.replaceFirst("\\.[^.]*$", "");
        // getIdentifier returns 0 when no drawable has that name, the same result as a non-local
        // image.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /* Shows the state: its title, and the toggle while there is a toggle action and a drawer. */
    public void update() {
        // Before createView there is no view; the state still changes, and createView shows it
        // through its own call to update.
        if (this.view != null) {
            ((TextView) this.view.findViewById(R.id.navbar_title)).setText(this.state.title);
            this.view.findViewById(R.id.navbar_toggle).setVisibility(this.toggleAction != null && this.toggleShown ? View.VISIBLE : View.GONE);
        }
    }

    public void setTitle(String text) {
        this.state.title = text;
        update();
    }

    public void setToggleAction(Function0<Unit> action) {
        this.toggleAction = action;
        update();
    }

    public void setToggleShown(boolean shown) {
        this.toggleShown = shown;
        update();
    }

    public NavbarState getNavbarState() {
        return this.state;
    }

    /* The bar holds nothing that back closes. */
    public boolean onBackPressed() {
        return false;
    }

    /* A refreshed page starts again under the configured title. */
    public void onRefresh() {
        // This is the title fixed in the constructor, not one the page set since.
        setTitle(this.configuredTitle);
    }
}
