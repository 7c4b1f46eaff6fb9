package app.web.shell.core;

import com.google.gson.JsonParser;

/**
 * Script results as evaluateJavascript gives them: JSON text.
 */
public final class ScriptResults {
    private ScriptResults() {
    }

    /**
     * Unquotes a JSON string result ("\"#login\"" gives "#login"). Other results, "null" among
     * them, are returned as they are.
     */
    public static String normalize(String result) {
        if (result.length() >= 2 && result.startsWith("\"") && result.endsWith("\"")) {
            return JsonParser.parseString(result).getAsString();
        }
        return result;
    }
}
