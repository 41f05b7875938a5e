package scanner.filter.ui;

import ji18n.Language;

import jutils.StringUtils;

/**
 * Texts of a scanner filter taken from its ref, the language key of the filter: used as the
 * placeholder of an empty input when the field has no tooltip of its own.
 */
public final class FilterText {

    /** Suffix of the language key of a filter's short description. */
    static final String HINT_SUFFIX = ".hint";

    private FilterText() {
    }

    /**
     * The short description of the filter if the language has one, else the filter's title; an
     * empty text for a filter without ref.
     */
    public static String forRef(String ref) {
        if (StringUtils.isEmpty(ref)) {
            return "";
        }
        String hint = Language.findText(ref + HINT_SUFFIX);
        if (StringUtils.isNotEmpty(hint)) {
            return hint;
        }
        String title = FilterTitles.titleFor(ref);
        return title == null ? "" : title;
    }
}
