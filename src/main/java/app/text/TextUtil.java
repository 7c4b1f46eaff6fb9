/*
 * Stateless string, builder and SQL helpers that wrap common concatenation and append patterns
 * behind static methods. Several take a caller's StringBuilder, append to it in place and return
 * its full text, so the builder keeps the added content afterwards.
 */
package app.text;

import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.xmlpull.v1.XmlPullParser;

public class TextUtil {
    public static float lerp(float value, float offset, float scale, float start) {
        // Shifts, scales, then offsets: value 5, offset 1, scale 2, start 10 gives (5 - 1) * 2 +
        // 10 = 18.
        return (value - offset) * scale + start;
    }

    public static int lengthPlus(String text, int offset) {
        // A null text becomes the string null of length 4, so null with offset 2 gives 6.
        return String.valueOf(text).length() + offset;
    }

    public static StringBuilder builderOf(String first) {
        // A null argument is appended as the text null.
        return new StringBuilder().append(first);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builderOf(String first, String second, String third) {
        return new StringBuilder().append(first).append(second).append(third);
    }

    /**
     * Runs the four statements one after another with no transaction here; if one throws, the
     * later ones never run and earlier ones remain applied.
     */
    public static void executeSql(SQLiteDatabase db, String first, String second, String third, String fourth) {
        db.execSQL(first);
        db.execSQL(second);
        db.execSQL(third);
        db.execSQL(fourth);
    }

    public static String joinWithCapacity(int capacity, String first, String second, String third) {
        // Capacity only sizes the initial buffer, which grows as needed; a negative value throws
        // NegativeArraySizeException.
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String appendViewText(RecyclerView view, StringBuilder result) {
        // Mutates the caller's builder, then returns everything it now holds, not just the view's
        // text.
        result.append(view.toString());
        return result.toString();
    }

    public static String concatWithInt(String prefix, int number) {
        return prefix + number;
    }

    public static String concatWithFragment(String prefix, Fragment child, String suffix) {
        // A null child is rendered as null between prefix and suffix.
        return prefix + child + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendAndJoin(StringBuilder builder, String first, String second) {
        // Both strings stay in the caller's builder after this returns.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder builder, String suffix) {
        // The parser's current position text is appended before the suffix, for messages that
        // point at a place in the XML input.
        builder.append(parser.getPositionDescription());
        builder.append(suffix);
        return builder.toString();
    }
}
