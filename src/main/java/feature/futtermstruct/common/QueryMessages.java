package feature.futtermstruct.common;

import ji18n.Language;

/**
 * Texts shown when a data query of a chart fails, in the user's language.
 */
public final class QueryMessages {

    private QueryMessages() {
    }

    /** The server gave no answer, or an answer without data. */
    public static String noResponse() {
        return Language.get("No response");
    }

    /** The server refused the query, with its reason. */
    public static String rejected(String reason) {
        return reason == null || reason.isEmpty() ? Language.get("Query rejected")
                : Language.get("Query rejected") + ": " + reason;
    }
}
