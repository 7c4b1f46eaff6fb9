/*
 * Robolectric tests for the bridges that expose the analytics SDK to web pages: events, user
 * attributes, inbox messages and campaign data. Before each test the SDK is set up anew through
 * SdkTesting.start. Results are then checked in the SDK's database tables, in shared preferences
 * or in the Robolectric log.
 */
package app.jsbridge2;

import static app.sdk.SdkTesting.logged;
import static app.sdk.SdkTesting.rows;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.engine.internal.core.Storage;
import app.engine.internal.core.campaign.display.model.CampaignKind;
import app.main.AnalyticsKt;
import app.sdk.SdkFacade;
import app.sdk.SdkTesting;
import app.tracking.sdk.core.AnalyticsSdk;
import app.tracking.sdk.core.push.PushNotification;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgesTest {
    /**
     * The instance returned by start, used to feed push notifications straight to the push
     * handler.
     */
    private AnalyticsSdk sdk;

    @Before
    public void start() {
        // Runs before each test so every test works against a newly configured SDK.
        sdk = SdkTesting.start();
    }

    @Test
    public void eventBridgeRecordsEventsErrorsAndLocationsAndKeepsIds() {
        EventBridge bridge = new EventBridge();
        // The one-argument forms store only a name or only details. logError with one argument
        // writes an error row with a null name, but with two arguments it writes an event row with
        // trigger ERROR. logLocation stores latitude and longitude as comma-joined details with
        // trigger AUTOMATIC.
        bridge.logEvent("opened");
        bridge.logEvent("search", "shoes");
        bridge.logError("boom");
        bridge.logError("http", "404");
        assertTrue(bridge.logLocation(1.5, 2.5));
        assertEquals(asList("event|CUSTOM|opened|null", "event|CUSTOM|search|shoes", "error|ERROR|null|boom",
                "event|ERROR|http|404", "location|AUTOMATIC|null|1.5,2.5"),
                rows("select kind, trigger_type, name, details from event order by _id"));
        bridge.setUserId("u7");
        String deviceId = bridge.getDeviceId();
        // A second start checks that the user id and the device id survive a new configure call;
        // the device id is 36 characters long.
        SdkTesting.start();
        assertEquals("u7|u7", bridge.getUserId() + "|" + SdkFacade.instance.userAttributes.customerId);
        assertEquals(36, deviceId.length());
        assertEquals(deviceId, bridge.getDeviceId());
    }

    @Test
    public void userAttributeBridgeStoresTypedAttributesForTheCurrentUser() {
        // Attributes are stored under the current customer id, so the query filters on u1 and on
        // action_type none, which leaves out set operations.
        SdkFacade.setUserId("u1");
        UserAttributeBridge bridge = new UserAttributeBridge();
        bridge.setString("nick", "Al");
        // A second value for the same key replaces the first, leaving a single nick row.
        bridge.setString("nick", "Bo");
        // Each overload keeps its own type: int as INTEGER, long as LONG, double as DOUBLE.
        bridge.setNumber("i", 3);
        bridge.setNumber("l", 5L);
        bridge.setNumber("d", 1.5);
        // __setDate stores a DATE, while __setDateTime stores the formatted instant as a STRING;
        // 86400000 ms is one day after the epoch, and 0 is the epoch itself.
        bridge.__setDate("since", 86400000L);
        bridge.__setDateTime("at", 0L);
        bridge.setCity("Rome");
        // Gender 0 is stored as a null value that keeps the INTEGER type.
        bridge.setGender(0);
        assertEquals(asList("at|1970-01-01T00:00:00.000Z|STRING", "city|Rome|STRING", "d|1.5|DOUBLE", "gender|null|INTEGER",
                "i|3|INTEGER", "l|5|LONG", "nick|Bo|STRING", "since|1970-01-02T00:00:00.000Z|DATE"),
                rows("select attribute_key, value, type from user_attribute where customer_id = 'u1'"
                        + " and action_type = 'none' order by attribute_key"));
    }

    @Test
    public void setChangesFollowTheirComments() {
        // Set changes are stored as action rows rather than as the resulting set: removing a
        // replaces its earlier set_add row, so only set_add b and set_remove a remain.
        UserAttributeBridge bridge = new UserAttributeBridge();
        bridge.addToSet("tags", "a");
        bridge.addToSet("tags", "b");
        bridge.removeFromSet("tags", "a");
        // A 257-character value is over the 256-character limit, so it is logged and not stored.
        bridge.addToSet("tags", new String(new char[257]).replace('\0', 'x'));
        assertTrue(logged("UserAttributeStore", "length restrictions : 256"));
        assertEquals(asList("set_add|b", "set_remove|a"), rows("select action_type, value from user_attribute order by _id"));
        // Clearing the set leaves one set_empty row with no value in place of all earlier rows for
        // the key.
        bridge.clearSet("tags");
        assertEquals(asList("set_empty|null"), rows("select action_type, value from user_attribute"));
        // For key k the plain value v is gone after clear, which leaves a none row with a null
        // value after the set_add row.
        bridge.setString("k", "v");
        bridge.addToSet("k", "x");
        bridge.clear("k");
        assertEquals(asList("set_add|x", "none|null"),
                rows("select action_type, value from user_attribute where attribute_key = 'k' order by _id"));
    }

    @Test
    public void inboxBridgesMarkDeleteAndListMessages() throws Exception {
        // The second argument decides which list the message appears in: true puts it in
        // InboxBridge.getAll and false in InboxCompatBridge.getAll.
        sdk.pushHandler.handleNotification(PushNotification.parse("{\"id\":\"a\",\"title\":\"A\"}"), true);
        sdk.pushHandler.handleNotification(PushNotification.parse("{\"id\":\"b\",\"title\":\"B\"}"), false);
        InboxBridge inbox = new InboxBridge();
        InboxCompatBridge compat = new InboxCompatBridge();
        JSONArray inApp = new JSONArray(inbox.getAll());
        assertEquals(1, inApp.length());
        assertEquals("A", inApp.getJSONObject(0).getString("title"));
        assertEquals("b", new JSONArray(compat.getAll()).getJSONObject(0).getString("id"));
        // markAsRead takes several ids, and either bridge can read and change a message the other
        // one lists, because lookups go by id.
        inbox.markAsRead("a", "b");
        assertTrue(new JSONObject(compat.get("b")).getBoolean("read"));
        compat.markAsUnread("b");
        assertFalse(new JSONObject(inbox.get("b")).getBoolean("read"));
        inbox.delete("a");
        compat.delete("b");
        assertNull(inbox.get("a"));
        assertNull(compat.get("b"));
        // With both messages deleted, the list serializes as an empty JSON array.
        assertEquals("[]", inbox.getAll());
    }

    @Test
    public void campaignBridgeClosesLogsAndKeepsDataUnderCampaignAndKey() throws Exception {
        // Single-element arrays let the anonymous host read and change values that the test body
        // changes later.
        String[] campaignId = {"c1"};
        int[] closed = {0};
        CampaignHost host = new CampaignHost() {
            @Override public CampaignKind getView() {
                return CampaignKind.IN_APP_URL;
            }

            @Override public void close() {
                closed[0]++;
            }

            @Override public String getCampaignId() {
                return campaignId[0];
            }
        };
        CampaignBridge bridge = new CampaignBridge(host);
        bridge.close();
        assertEquals(1, closed[0]);
        bridge.logAction("tap");
        // A campaign action is logged as an event whose details hold JSON with the campaign id and
        // the action name.
        JSONObject action = new JSONObject(rows("select details from event where name = 'FALogNameCampaignAction'").get(0));
        assertEquals("c1", action.getString("campaign_id"));
        assertEquals("tap", action.getString("action"));
        bridge.setData("score", "9");
        assertEquals("9", bridge.getData("score"));
        // Data is kept in shared preferences under the campaign id, a colon and the data key.
        assertEquals("9", Storage.INSTANCE.prefs.getString("c1:score", null));
        // An empty key is refused with a log message and no exception.
        bridge.setData("", "x");
        assertTrue(logged("CampaignBridge", "null or empty key"));
        // Without a campaign id no key can be built, so getData returns null and logs why.
        campaignId[0] = null;
        assertNull(bridge.getData("score"));
        assertTrue(logged("CampaignBridge", "campaign identifier is null"));
        // Clearing the global analytics reference makes even a new bridge return null and log that
        // the SDK is not initialized.
        AnalyticsKt.analytics = null;
        assertNull(new CampaignBridge(host).getData("score"));
        assertTrue(logged("CampaignBridge", "SDK is not initialized"));
    }
}
