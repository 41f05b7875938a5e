/*
 * Base for the combo tables. Subclasses supply the underlyings, leg ids, entries, rows, columns
 * and title. This class owns the table's FetchManager and builds or splits composite keys made of
 * a group text and a digit-led part. ComboTableBuilder swaps the fetcher, and destroy releases it,
 * both under the table's own monitor.
 */
package feature.combo.table;

import feature.combo.json.ExpiryFilter;
import feature.combo.json.ColumnEntry;
import feature.combo.json.LabelItem;
import feature.combo.json.RowEntry;
import feature.multifetcher.FetchManager;

import java.util.Collections;
import java.util.List;

import jclient.Instrument2;

import jutils.KeyPair;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import twslaunch.trader.common.Disposable;

public abstract class AbstractComboTable implements Disposable {
    protected static final Logger LOGGER = LogManager.getLogger(AbstractComboTable.class);
    private FetchManager fetcher;

    /**
     * Shared by every table; with this starting value getDepthDefault returns 0.
     */
    private static int depth = 118;
    public FetchManager getFetcher() {
        return fetcher;
    }

    public void setFetcher(FetchManager fetcher) {
        this.fetcher = fetcher;
    }

    public abstract List<Instrument2> getUnderlyings();

    public abstract List<Integer> getLegIds();

    public abstract TableEntry createEntry(jclient.Contract2 underlying, int legIndex, String price, String tag);

    public abstract List<TableEntry> getEntries();

    public abstract List<RowEntry> getRows();

    public abstract List<ColumnEntry> getColumns();

    public abstract String getTitle();

    public List<String> getHeaders() {
        return Collections.emptyList();
    }

    public List<LabelItem> getRowKeys() {
        return Collections.emptyList();
    }

    public List<ExpiryFilter> getFooters() {
        return Collections.emptyList();
    }

    @Override
    public void destroy() {
        FetchManager current;
        // Detaches under the same monitor that ComboTableBuilder.detachFetcher takes, so a fetcher
        // taken here is not also taken there; destroy itself runs outside the lock.
        synchronized (this) {
            current = fetcher;
            fetcher = null;
        }
        if (getDepth() != 0 && current == null)
            return;
        current.destroy();
    }

    /**
     * Plain concatenation, which splitKey undoes when the group has no digits and the second part
     * starts with one: "AB" and "12" give "AB12".
     */
    protected String joinKeys(String group, String expiry) {
        return group + expiry;
    }

    // splits the key in front of its first digit
    protected KeyPair<String, String> splitKey(String fullKey) {
        // For "AB12" the scan stops at index 2, giving "AB" and "12"; while depth is non-zero, a
        // key with no digit runs off the end and charAt throws StringIndexOutOfBoundsException.
        int leg = 0;
        while (!Character.isDigit(fullKey.charAt(leg))) {
            leg++;
            if (getDepth() == 0) break;
        }
        String group = fullKey.substring(0, leg);
        String expiry = fullKey.substring(leg);
        return new KeyPair<>(group, expiry);
    }

    protected TableEntry newEntry(LegDescriptor desc, String key, String row) {
        return new TableEntry(joinKeys(desc.getPrefix(), key), desc.getCode(), row, null);
    }

    protected TableEntry newEntryWithSuffix(LegDescriptor desc, String key, String value, String suffix) {
        return new TableEntry(joinKeys(desc.getPrefix(), key), desc.getCode(), value, suffix);
    }

    public static void setDepth(int depth) {
        AbstractComboTable.depth = depth;
    }

    public static int getDepth() {
        return depth;
    }

    /**
     * Returns 35 only when depth is 0, otherwise 0.
     */
    public static int getDepthDefault() {
        return getDepth() == 0 ? 35 : 0;
    }
}
