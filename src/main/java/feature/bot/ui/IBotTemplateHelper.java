package feature.bot.ui;

/**
 * The parts a bot reply template is built of: where an item goes and what kind of data it holds.
 */
public interface IBotTemplateHelper {

    /** The section of the reply an item is placed in. */
    enum Position {
        HEADER,
        BODY,
        /** A short summary of the reply. */
        SUMMARY,
        /** Details shown when the reply is expanded. */
        DETAIL,
        FOOTER
    }

    /** The kind of data an item of the reply holds, which decides how it is drawn. */
    enum DataType {
        /** Plain text. */
        TEXT,
        /** Notes shown below the reply. */
        NOTES,
        /** Diagnostic output, shown only in debug mode. */
        DEBUG,
        /** A warning. */
        WARNING,
        /** Buttons of actions the user can take. */
        ACTIONS,
        /** A table of values. */
        TABLE,
        /** Several tables. */
        TABLES,
        /** News stories. */
        NEWS,
        /** An image. */
        IMAGE,
        /** The address of an image. */
        IMAGE_URL,
        /** Search results. */
        SEARCH,
        /** A link to a search. */
        SEARCH_URL,
        /** The header of a contract. */
        CONTRACT_HEADER,
        /** The header of an accumulate/distribute order. */
        ACCU_DIST_HEADER,
        /** The header of an account. */
        ACCOUNT_HEADER
    }
}
