package app.browser.web.core.config.model;

import kotlin.text.Regex;

import java.util.regex.Pattern;

/** A check of a URL against expression, by matchType. */
public final class UrlCheck {
    public final String expression;
    public final MatchType matchType;

    public UrlCheck(String expression, MatchType matchType) {
        this.expression = expression;
        this.matchType = matchType;
    }

    /** A regex that a whole URL matches when it passes the check. */
    public Regex toRegex() {
        String quoted = Pattern.quote(expression);
        switch (matchType) {
            case Equal:
                return new Regex(quoted);
            case Prefix:
                return new Regex(quoted + ".*");
            case Suffix:
                return new Regex(".*" + quoted);
            default:
                return new Regex(".*" + quoted + ".*");
        }
    }

    public enum MatchType { Equal, Substring, Prefix, Suffix }
}
