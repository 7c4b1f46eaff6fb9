/*
 * Holds a fixed, ascending array of nine int attribute IDs.
 */
package app.bottomnav;

public final class StyleableIds {
    /**
     * Final fixes only the reference; the elements stay writable by any caller.
     */
    public static final int[] attributeIds = {
        2130968576,
        2130968773,
        2130968774,
        2130968775,
        2130968845,
        2130968985,
        2130969246,
        2130969320,
        2130969419
    };
}
