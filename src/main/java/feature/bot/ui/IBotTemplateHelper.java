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
        ACCOUNT_HEADER;

        /**
         * The data as markdown text: nothing for null, the items of a collection one per line,
         * diagnostic output as a code block, a warning in bold, an image address as an image,
         * anything else as its text.
         */
        public String toMarkdown(Object data) {
            if (data == null) {
                return "";
            }
            if (data instanceof java.util.Collection) {
                StringBuilder sb = new StringBuilder();
                for (Object item : (java.util.Collection<?>) data) {
                    String line = toMarkdown(item);
                    if (!line.isEmpty()) {
                        if (sb.length() > 0) {
                            sb.append('\n');
                        }
                        sb.append(line);
                    }
                }
                return sb.toString();
            }
            String text = String.valueOf(data);
            if (text.isEmpty()) {
                return text;
            }
            switch (this) {
                case DEBUG:
                    return "```\n" + text + "\n```";
                case WARNING:
                    return "**" + text + "**";
                case IMAGE_URL:
                    return "![](" + text + ")";
                default:
                    return text;
            }
        }
    }
}
