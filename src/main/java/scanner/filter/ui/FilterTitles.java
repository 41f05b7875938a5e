package scanner.filter.ui;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Display titles of scanner filters. A filter's ref is the language key of its title; a ref
 * without a translation is shown as it is.
 */
public final class FilterTitles {

    private FilterTitles() {
    }

    /** Title for the filter ref, or null when the filter has no ref. */
    public static String titleFor(String ref) {
        if (StringUtils.isEmpty(ref)) {
            return null;
        }
        return Language.get(ref);
    }
}
