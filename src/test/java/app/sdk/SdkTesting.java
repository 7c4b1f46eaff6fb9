package app.sdk;

import android.app.Application;
import android.database.Cursor;

import app.main.AnalyticsKt;
import app.tracking.sdk.core.AnalyticsSdk;

import com.mivario.rfpulsev3.SdkConfig;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Starts the SDK afresh for a test, as the application's configure does, and reads its tables. */
public final class SdkTesting {
    public static AnalyticsSdk start() {
        Application app = RuntimeEnvironment.getApplication();
        if (SdkFacade.instance != null) {
            SdkFacade.instance.userAttributes.database.close();
        }
        SdkFacade.SdkOptions options = new SdkConfig();
        options.attachContext(app);
        AnalyticsKt.analytics = SdkFacade.instance = new AnalyticsSdk(app, options);
        SdkFacade.initialize(app, options);
        return SdkFacade.instance;
    }

    /** Each row of the query as its columns joined by "|". */
    public static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        try (Cursor cursor = SdkFacade.instance.userAttributes.database.getDb().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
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
