/*
 * Turns each drawer item into one text row, in list order, and lets a tapped row move the section.
 * A row's tap first closes the section's drawers through its bridge, then navigates that bridge to
 * the item's URL.
 */
package app.section.elements.navigation.drawer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import app.browser.links.BrowserUtilsKt;
import app.webview.section.SectionConfig;
import sdk.bridge.SectionBridge;

/* Rows of a section's drawer in the style's colours; tapping one navigates the section to it. */
public final class DrawerAdapter extends BaseAdapter {
    public final Context context;
    public final SectionBridge bridge;
    public final List<DrawerItem> items;
    public final SectionConfig.Theme theme;

    public DrawerAdapter(Context context, SectionBridge bridge, List<DrawerItem> items, SectionConfig.Theme theme) {
        this.context = context;
        this.bridge = bridge;
        this.items = items;
        this.theme = theme;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public DrawerItem getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names the same item only while the items list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; padding, text, colour, size and
        // click listener are all set again below, so nothing from its former item stays.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        DrawerItem item = getItem(position);
        int padding = BrowserUtilsKt.dpToPx(16f, this.context);
        row.setPadding(padding, padding, padding, padding);
        row.setText(item.title);
        // parseColor throws IllegalArgumentException for a colour string it cannot read.
        row.setTextColor(Color.parseColor(this.theme.textColor));
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.theme.textSize);
        row.setOnClickListener(view -> {
            this.bridge.closeDrawers();
            this.bridge.navigate(item.url);
        });
        return row;
    }
}
