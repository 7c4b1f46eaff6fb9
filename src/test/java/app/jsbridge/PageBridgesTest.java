/*
 * Robolectric tests for the two page-facing JavaScript interfaces, run against a newly configured
 * SDK whose user_attribute table is read back through SdkTesting.rows. The push test checks the
 * stored on/off value of each push category and the notification settings intent. The attributes
 * test checks that one key is stored as a parsed date and that empty keys or values are skipped.
 */
package app.jsbridge;

import static app.sdk.SdkTesting.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.sdk.SdkTesting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.ParseException;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PageBridgesTest {
    /**
     * Both queries order by attribute_key, so rows come back alphabetically, which the expected
     * lists depend on.
     */
    private static final String ATTRIBUTES = "select attribute_key, value, type from user_attribute order by attribute_key";
    private static final String VALUES = "select value from user_attribute order by attribute_key";

    @Test
    public void pushNotificationsSetsDefaultsTogglesAndOpensSettings() {
        SdkTesting.start();
        Application app = RuntimeEnvironment.getApplication();
        PushNotificationJsInterface page = new PushNotificationJsInterface(app);
        // Defaults arrive as a comma-separated list of category display names; together with the
        // toggle below, three of the seven categories end up true.
        page.get_default_push_notifications("Events,Customer Alerts");
        page.toggle_push_switch(true, "Sales Insights");
        // business-updates, convention, customer-alerts, events, programs-&-recognition, promotions, sales-insights
        assertEquals(asList("false", "false", "true", "true", "false", "false", "true"), rows(VALUES));
        // The All Notifications name switches every category at once, so all seven rows become
        // false.
        page.toggle_push_switch(false, "All Notifications");
        assertEquals(asList("false", "false", "false", "false", "false", "false", "false"), rows(VALUES));
        page.open_android_notifications_page();
        // Robolectric records started activities, so the settings intent can be inspected without
        // a real launch; it carries the package under the older app_package key as well as the
        // platform's APP_PACKAGE extra.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra("app_package"));
        assertEquals(app.getApplicationInfo().uid, intent.getIntExtra("app_uid", -1));
        assertEquals(app.getPackageName(), intent.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void userAttributesStoresEnrollmentDateAsDateAndIgnoresEmptyKeyOrValue() throws Exception {
        SdkTesting.start();
        // Sets the default zone to UTC so the formatting of the parsed date does not depend on the
        // machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        UserAttributesJsInterface page = new UserAttributesJsInterface();
        page.set_string_user_attribute("enrollmentDate", "2020-01-02T03:04:05.006Z");
        page.set_string_user_attribute("level", "gold");
        // An empty key or an empty value writes no row, as the two-row result below shows.
        page.set_string_user_attribute("", "x");
        page.set_string_user_attribute("empty", "");
        assertEquals(asList("enrollmentDate|2020-01-02T03:04:05.006Z|DATE", "level|gold|STRING"), rows(ATTRIBUTES));
        // enrollmentDate needs a full timestamp: a date-only string makes the call throw
        // ParseException instead of storing text.
        assertThrows(ParseException.class, () -> page.set_string_user_attribute("enrollmentDate", "2020-01-02"));
    }
}
