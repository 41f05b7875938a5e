package trader.configuration.data;

import java.util.Arrays;

/**
 * The column settings of a configuration: the ids of the columns its layout definition offers,
 * stored under the configuration's key.
 */
public class ColumnConfigSource extends ConfigSource {

    private final int[] columnKeys;

    public ColumnConfigSource(String key, int[] columnKeys) {
        super(key);
        this.columnKeys = columnKeys == null ? new int[0] : columnKeys.clone();
    }

    /** The column ids, in the definition's order. */
    public int[] getColumnKeys() {
        return columnKeys.clone();
    }

    /** Whether the definition offers the column. */
    public boolean hasColumn(int id) {
        return Arrays.stream(columnKeys).anyMatch(k -> k == id);
    }
}
