package cybezo.settings;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Which columns of the tape are shown, by column key. A new tape shows time, price, size,
 * exchange, bid, ask and conditions.
 */
public class TapeColumnSettings {

    private final Set<String> enabled = new LinkedHashSet<>();

    public TapeColumnSettings() {
        for (TapeColumn column : new TapeColumn[] {TapeColumn.TIME, TapeColumn.PRICE, TapeColumn.SIZE,
                TapeColumn.EXCHANGE, TapeColumn.BID, TapeColumn.ASK, TapeColumn.CONDITIONS}) {
            enabled.add(column.key());
        }
    }

    /** Whether the column of the key is shown. */
    public synchronized boolean isEnabled(String key) {
        return key != null && enabled.contains(key);
    }

    /** Shows or hides the column of the key. */
    public synchronized void setEnabled(String key, boolean on) {
        if (key == null) {
            return;
        }
        if (on) {
            enabled.add(key);
        } else {
            enabled.remove(key);
        }
    }

    /** The keys of the columns shown; a copy. */
    public synchronized Set<String> getEnabledKeys() {
        return new LinkedHashSet<>(enabled);
    }
}
