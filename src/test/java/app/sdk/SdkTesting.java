/*
 * Test helper that restarts the SDK through the application's configure method and reads the SDK
 * database and the Robolectric log for assertions.
 */
package app.sdk;

import android.database.Cursor;

import app.tracking.sdk.core.AnalyticsSdk;

import com.mivario.rfpulsev3.MainApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Starts the SDK afresh for a test through the application's configure, and reads its tables. */
public final class SdkTesting {
    public static AnalyticsSdk start() {
        // Closes the old instance's database before dropping it, so restarts do not leave it open;
        // the instance that configure leaves in SdkFacade is returned.
        if (SdkFacade.instance != null) {
            SdkFacade.instance.userAttributes.database.close();
        }
        SdkFacade.instance = null;
        ((MainApplication) RuntimeEnvironment.getApplication()).configure();
        return SdkFacade.instance;
    }

    /**
     * True when any message logged under the tag contains the text.
     */
    public static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
    }

    /** Each row of the query as its columns joined by "|". */
    public static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // Runs the query on the current SDK's database; try-with-resources closes the cursor even
        // if reading fails.
        try (Cursor cursor = SdkFacade.instance.userAttributes.database.getDb().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // String.valueOf and StringBuilder.append both write a null column as the text
                // null, so nulls show up as null in the row.
                StringBuilder row = new StringBuilder(String.valueOf(cursor.getString(0)));
                for (int i = 1; i < cursor.getColumnCount(); i++) {
                    row.append('|').append(cursor.getString(i));
                }
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
