/*
 * One navigation tab's title and icon, where the icon may come from a resource id or a drawable
 * set directly.
 */
package app.bottomnav;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class TabItem {
    public String title = "";
    public Drawable icon;
    public int iconResId = 0;

    public TabItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    /**
     * A nonzero resource id wins over the icon field; zero means the stored drawable is returned
     * as is.
     */
    public Drawable resolveIcon(Context context) {
        if (iconResId != 0) {
            try {
                // AppCompatResources is tried first, and on NotFoundException the platform
                // Context.getDrawable is used for the same id.
                return AppCompatResources.getDrawable(context, iconResId);
            }
            catch (Resources.NotFoundException e) {
                return context.getDrawable(iconResId);
            }
        }
        // Null if no drawable was ever assigned to the icon field.
        return icon;
    }
}
