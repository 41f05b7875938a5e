package solleza;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A column of labels keyed by date: for each date key (as {@code CalendarDate.dateKey()} gives it)
 * the text shown for that date on a chart. Dates without a label have none.
 */
public class DateLabelColumn {
    private final Map<String, String> labels = new LinkedHashMap<>();

    /** True while no date carries a label. */
    public synchronized boolean isEmpty() {
        return labels.isEmpty();
    }

    /** The label of the date key, or null when the date has none. */
    public synchronized String getLabel(String dateKey) {
        return dateKey == null ? null : labels.get(dateKey);
    }

    /** Sets the label of the date key; a null or empty label removes it. */
    public synchronized void setLabel(String dateKey, String label) {
        if (dateKey == null) {
            return;
        }
        if (label == null || label.isEmpty()) {
            labels.remove(dateKey);
        } else {
            labels.put(dateKey, label);
        }
    }

    /** Removes the label of the date key. */
    public synchronized void removeLabel(String dateKey) {
        labels.remove(dateKey);
    }

    /** Removes every label. */
    public synchronized void clear() {
        labels.clear();
    }

    /** The number of labelled dates. */
    public synchronized int size() {
        return labels.size();
    }

    /** A copy of the labels by date key, in the order they were set. */
    public synchronized Map<String, String> getLabels() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(labels));
    }
}
