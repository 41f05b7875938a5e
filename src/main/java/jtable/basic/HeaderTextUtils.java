package jtable.basic;

/**
 * Helpers for column header texts, which may be HTML with line breaks and entities.
 */
public final class HeaderTextUtils {

    private HeaderTextUtils() {
    }

    /**
     * The header text without markup: line breaks become spaces, other tags are dropped, common
     * entities are decoded and runs of blanks are collapsed. Null stays null.
     */
    public static String toPlainText(String text) {
        if (text == null) {
            return null;
        }
        String plain = text.replaceAll("(?i)<br\\s*/?>", " ")
                .replaceAll("<[^>]*>", "")
                .replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&amp;", "&");
        return plain.replaceAll("\\s+", " ").trim();
    }
}
