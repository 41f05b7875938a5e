/*
 * Search result set whose items are required, while title, summary and source default to empty
 * strings and the code to 0 for implementations without them.
 */
package feature.bot;

import java.util.List;

import jutils.StringUtils;

public interface ResultSet2 {
    default String getTitle() {
        return StringUtils.EMPTY;
    }

    default String getSummary() {
        return StringUtils.EMPTY;
    }

    default String getSource() {
        return StringUtils.EMPTY;
    }

    default int getCode() {
        return 0;
    }

    List<? extends ResultItem> getItems();
}
