package jtable.row;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import jutils.StringUtils;

/**
 * Reads the system clipboard as a table of tab-separated cells and joins values back into
 * delimited text.
 */
public class ClipboardTable {

    private static final String PLAIN_TEXT = "text/plain";

    private static final String[] EMPTY_ROWS = new String[0] ;

    /**
     * Retrieves text from system clip board as table representation.
     * Line breaks are used as row separators and tab is used as columns separator.
     *
     * @return the text content on system clip board parsed as a table,
     * or null if clip board is not accessible, is empty or does not contain any plain text data.
     */
    public static String[][] fromClipboard() {
        // Returns null before touching the toolkit when the clipboard cannot be accessed.
        if (!StringUtils.isClipboardAccessible()) {
            return null;
        }
        try {
            Transferable content = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (content == null) {
                return null;
            }
            DataFlavor[] flavors = content.getTransferDataFlavors();
            for (int i = 0; i < flavors.length; i++) {
                // Content needs to be plain text
               if (flavors[i].getMimeType() == null || !flavors[i].getMimeType().startsWith(PLAIN_TEXT)) {
                    continue;
                }
                // Data of representation class string
                Object value = flavors[i].getRepresentationClass() == String.class ?
                    content.getTransferData(flavors[i])
                    :
                    content;
                // Flavors whose data is not a String are skipped. The first plain-text String
                // flavor is the one parsed.
                if (value instanceof String) {
                    return parseTable((String) value);
                }
            }
           // No plain-text String flavor found.
           return null;
        } catch (Exception e) {
            StringUtils.logError(e);
            return null;
        }
    }

    /**
     * Parses given text to tabular array of rows and columns.<br>
     * Line break characters are used as rows delimiter while text <code>\t</code> character is used as columns delimiter.
     *
     * @param str text to <i>tableify</i>
     * @return the tabular content, null if text is blank
     */
    private static String[][] parseTable(final String str) {
        if(StringUtils.isBlank(str)) {
            return null;
        }
        // Each of CR and LF is a delimiter and runs of them are skipped, so CRLF and blank lines
        // yield no row. "a\r\n\r\nb" gives 2 rows.
        StringTokenizer rows = new StringTokenizer(str, "\r\n");
        int rowCount = rows.countTokens();
        String[][] table = new String[rowCount][];
        for (int i = 0; i < rowCount; i++) {
            String row = rows.nextToken();
            // Tabs come back as tokens so that consecutive tabs can produce empty cells.
            StringTokenizer values = new StringTokenizer(row, "\t", true);
            List<String> rowValues = new ArrayList<>(5);
            for (boolean startsWithValue = true; values.hasMoreTokens();) {
                String s = values.nextToken();
                boolean gotDelimiter = "\t".equals(s);

                // Example: "a\t\tb" gives ["a", "", "b"] and "\tb" gives ["", "b"]. A trailing tab
                // adds no cell, so "a\t" gives ["a"].
                if (gotDelimiter) {
                    if (startsWithValue)
                        rowValues.add(""); // empty cell before this delimiter
                    startsWithValue = true;
                } else {
                    rowValues.add(s);
                    startsWithValue = false;
                }
            }
            // Rows with only blank cells become the shared zero-length EMPTY_ROWS array instead of
            // null.
            table[i] = allNonEmpty(rowValues) ? // no non blank value ?
                EMPTY_ROWS
                :
                rowValues.toArray(new String[rowValues.size()]);
        }
        return table;
    }

    /**
     * True when no value is non-blank. An empty list also gives true.
     */
    private static boolean allNonEmpty(List<String> rowValues) {
        // any non empty value means row should be importable
        for (String s : rowValues ) {
            if (StringUtils.isNotBlank(s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Join given array of values by adding delimiter string between two adjacent values.
     *
     * @param value array of values to join
     * @param delimiter delimiter to apply between two adjacent values
     * @return the join result or empty string if null or empty value array was given
     */
    public static String join(final String[] value, final String delimiter) {
        if (value == null || value.length == 0) {
            return "";
        }
        // Example: join({"a", "b"}, ",") gives "a,b". A null element is appended as the text
        // "null".
        StringBuffer sb = new StringBuffer();
        for(int i = 0; i < value.length; i++) {
            if (i > 0) {
                sb.append(delimiter);
            }
            String s = value[i];
            sb.append(s);
        }
        return sb.toString();
    }

}
