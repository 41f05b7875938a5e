package feature.combo.table;

import java.util.List;

import feature.combo.json.ExpiryFilter;

/**
 * Receives the content of a combo table as it is built: rows of entries, the header titles and
 * the footers, then finish() once the table is complete.
 */
public interface TableWriter {

    /**
     * Adds rows of the titled table; time is when the values were last refreshed, 0 for values
     * that were not fetched.
     */
    void addRows(String title, long time, List<TableEntry> entries);

    /** Adds the header titles of the titled table. */
    void addHeaders(String title, long time, List<String> headers);

    /** Adds the footers that filter the table by expiry. */
    void addFooters(List<ExpiryFilter> footers);

    /** Called once after the last part of the table was added. */
    void finish();
}
