package talrenex;

import jutils.StringUtils;

/**
 * Text filter that allows quotes " and apostrophes ' for exact string search.
 */
public class TextFilter {

    private String filterText;
    /**
     * Quoted filters require an exact match; unquoted ones match by substring, or by prefix when
     * case-sensitive.
     */
    private boolean quoted = false;
    private boolean caseSensitive = false;

    /**
     * Returns the current filter text.
     *
     * @return The filter text.
     */
    public String getFilterText() {
        return filterText;
    }

    /**
     * Returns whether the filter is quoted or not.
     *
     * @return True if the filter is quoted, false otherwise.
     */
    private boolean isQuoted() {
        return quoted;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * Parses the given filter text and determines if it differs from the previous filter.
     *
     * @param text The filter text to parse.
     * @return True if the filter changed, false otherwise.
     */
    public boolean parseFilter(String text) {
        String prevFilterText = filterText;
        boolean prevQuoted = quoted;
        if (text != null) {
            int st = 0;
            int end = text.length();
            // Text of one character is never treated as quoted. A lone quote character leaves an
            // empty or quote-only filter, which becomes null.
            if (text.length() <= 1) {
                quoted = false;
            } else if (text.startsWith("\"") || text.startsWith("'")) {
                st = 1;
                if (text.endsWith("\"") || text.endsWith("'")) {
                    end = text.length() - 1;
                }
                quoted = true;
            } else {
                quoted = false;
            }
            filterText = text.substring(st, end).trim();
            if (filterText.length() == 0 || filterText.equals("\"") || filterText.equals("'")) {
                filterText = null;
                quoted = false;
            } else {
                // Stored upper-cased; matches upper-cases the input when case-insensitive.
                filterText = filterText.toUpperCase();
            }
        } else {
            filterText = null;
            quoted = false;
        }

        // True when the filter text or the quoted state changed. For example, abc followed by
        // "abc" keeps the text but changes the quoted state, so it returns true.
        return matchesQuoted(prevFilterText, prevQuoted);
    }

    /**
     * Determines if the current filter differs from the given previous filter.
     *
     * @param filter     The previous filter text.
     * @param prevQuoted The previous quoted state.
     * @return True if the filter changed, false otherwise.
     */
    private boolean matchesQuoted(String filter, boolean prevQuoted) {
        String currRequest = filterText;
        if (currRequest == null) {
            currRequest = filter;
            // Both null means no filter before or after, so nothing changed.
            if (currRequest == null) {
                return false;
            } else {
                currRequest = filterText;
            }
        } else {
            currRequest = filterText;
        }
        boolean isFilterEnabled = StringUtils.areEqual(currRequest, filter);

        if (isFilterEnabled && (quoted == prevQuoted)) {
            return false;
        }

        return true;
    }

    /**
     * Determines if the given string matches the given filter.
     *
     * @param filter The filter to match.
     * @param in     The string to match against the filter.
     * @return True if the string matches the filter, false otherwise.
     */
    public boolean matches(String filter, String in) {
        // A null filter matches everything, including null input.
        if (filter == null) {
            return true;
        }

        if (isQuoted()) {
            return StringUtils.areEqual(filter, caseSensitive || in == null ? in : in.toUpperCase());
        }

        if (StringUtils.isNotEmpty(in)) {
            if (caseSensitive) {
                return in.startsWith(filter);
            } else {
                int index = in.toUpperCase().indexOf(filter);
                return index >= 0;
            }
        }

        // Null or empty input never matches a non-null unquoted filter.
        return false;
    }

    /**
     * Determines if the current filter matches the given string.
     *
     * @param in The string to match against the filter.
     * @return True if the string matches the filter, false otherwise.
     */
    public boolean matchesFilter(String in) {
        return matches(filterText, in);
    }
}
