/*
 * Plain JUnit tests for small value and helper classes: the SDK error lookup, the Alert value
 * class, the push category table and the text helpers.
 */
package app.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import app.alerts.Alert;
import app.sdk.errors.IdTag;
import app.sdk.errors.SdkError;
import app.sdk.errors.SdkName;
import app.webview.PushCategories;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PlainHelpersTest {
    @Test
    public void sdkErrorFindsErrorByIdTagAndSdkPair() {
        // fromMapping looks up an error by id tag and SDK name; a device id tag with a null SDK
        // still finds an error, but a null tag gives null.
        assertEquals(SdkError.MISSING_TUNE_USER_ID,
                SdkError.fromMapping(Collections.singletonMap(IdTag.USER_ID_TAG, SdkName.TUNE)));
        assertEquals(SdkError.MISS_MATCHING_DEVICE_ID,
                SdkError.fromMapping(Collections.singletonMap(IdTag.DEVICE_ID_TAG, null)));
        assertNull(SdkError.fromMapping(Collections.singletonMap(null, SdkName.TUNE)));
    }

    @Test
    public void alertComparesHashesAndPrintsByAllFields() {
        Date date = new Date(1000);
        Alert alert = new Alert("1", "body", "title", "https://x", "Events", date, false);
        Alert same = new Alert("1", "body", "title", "https://x", "Events", date, false);
        Alert read = new Alert("1", "body", "title", "https://x", "Events", date, true);
        // Alerts with equal fields are equal; differing only in isRead makes them unequal and
        // raises the hash by one.
        assertEquals(alert, same);
        assertEquals(alert.hashCode(), same.hashCode());
        assertNotEquals(alert, read);
        assertEquals(alert.hashCode() + 1, read.hashCode());
        // toString lists every field by name, in constructor order.
        assertEquals("Alert(id=1, body=body, title=title, deepLinkUrl=https://x, category=Events, receivedDate="
                + date + ", isRead=false)", alert.toString());
    }

    @Test
    public void pushCategoriesKeepSevenEntriesInOrder() {
        Map<String, String> slugs = PushCategories.slugs;
        // The key set comes back in insertion order, so the map keeps the seven categories in the
        // order listed; the slug here is the lower-cased name with spaces turned into hyphens.
        assertEquals(List.of("Convention", "Events", "Promotions", "Customer Alerts", "Sales Insights",
                "Programs & Recognition", "Business Updates"), List.copyOf(slugs.keySet()));
        assertEquals("programs-&-recognition", slugs.get("Programs & Recognition"));
    }

    @Test
    public void textUtilHelpersGiveWhatTheirCommentsState() {
        // lerp(5, 2, 3, 10) gives 19; lengthPlus with null gives 6, the length of the
        // four-character text null plus 2.
        assertEquals(19f, TextUtil.lerp(5, 2, 3, 10), 0f);
        assertEquals(6, TextUtil.lengthPlus(null, 2));
        assertEquals("abc", TextUtil.joinWithCapacity(1, "a", "b", "c"));
        StringBuilder builder = new StringBuilder("x");
        // appendAndJoin writes into the given builder and returns its full text, so the caller's
        // builder changes too.
        assertEquals("xab", TextUtil.appendAndJoin(builder, "a", "b"));
        assertEquals("xab", builder.toString());
        assertEquals("a-null-b", TextUtil.concatWithFragment("a-", null, "-b"));
        assertEquals("n7", TextUtil.concatWithInt("n", 7));
    }
}
