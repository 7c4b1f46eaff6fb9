/*
 * Fills a static map once when the class loads; the Companion has no members.
 */
package app.webview;

import kotlin.Pair;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.LinkedHashMap;
import java.util.Map;

// Maps push category display names to their slugs.
public final class PushCategories {

    public static final Companion Companion = new Companion(null);

    public static final Map<String, String> slugs;

    static {
        Pair[] pairs = new Pair[7];
        pairs[0] = new Pair<>("Convention", "convention");
        pairs[1] = new Pair<>("Events", "events");
        pairs[2] = new Pair<>("Promotions", "promotions");
        pairs[3] = new Pair<>("Customer Alerts", "customer-alerts");
        pairs[4] = new Pair<>("Sales Insights", "sales-insights");
        // The & stays in the slug as it is, while spaces become hyphens: Programs & Recognition
        // maps to programs-&-recognition.
        pairs[5] = new Pair<>("Programs & Recognition", "programs-&-recognition");
        pairs[6] = new Pair<>("Business Updates", "business-updates");
        // LinkedHashMap iterates the entries in insertion order, and mapCapacity(7) sizes the map
        // so that seven entries fit without resizing.
        Map map = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(7));
        // A repeated display name would overwrite the earlier slug; the seven names here are all
        // distinct.
        for (int i = 0; i < 7; i++) {
            Pair pair = pairs[i];
            map.put(pair.getFirst(), pair.getSecond());
        }
        slugs = map;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
