package com.ib.chart;

/** Small helpers for file-system path strings. */
public final class PathUtil {

    private PathUtil() {
    }

    /**
     * Returns {@code path} ending with exactly one {@code separator}: the separator is appended
     * unless the path already ends with it (or with the other common separator character). A
     * {@code null} or empty path yields an empty string, so the result can be prefixed to a file
     * name to stay relative.
     */
    public static String appendSeparator(String path, String separator) {
        if (path == null || path.isEmpty()) {
            return "";
        }
        if (separator == null || separator.isEmpty()) {
            return path;
        }
        if (path.endsWith(separator) || path.endsWith("/") || path.endsWith("\\")) {
            return path;
        }
        return path + separator;
    }
}
