package solleza;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import solleza.xml.AdjustmentEntry;

/**
 * The corporate adjustments (dividends, splits) of a chart grouped by ex-date, with the label and
 * the description the chart made for each date. Dates are yyyyMMdd texts and iterate in order.
 */
public class AdjustmentGroups {

    private final Map<String, List<AdjustmentEntry>> adjustmentsByDate = new TreeMap<>();
    private final Map<String, String> labels = new TreeMap<>();
    private final Map<String, String> descriptions = new TreeMap<>();

    /** Adds an adjustment going ex on the date. */
    public synchronized void add(String exDate, AdjustmentEntry adjustment) {
        adjustmentsByDate.computeIfAbsent(exDate, d -> new ArrayList<>()).add(adjustment);
    }

    /** The ex-dates with adjustments, earliest first; a copy, so the groups may change meanwhile. */
    public synchronized List<String> getExDates() {
        return new ArrayList<>(adjustmentsByDate.keySet());
    }

    /** The adjustments going ex on the date, in the order added; empty for an unknown date. */
    public synchronized Collection<AdjustmentEntry> getAdjustments(String exDate) {
        List<AdjustmentEntry> adjustments = adjustmentsByDate.get(exDate);
        return adjustments == null ? Collections.emptyList() : new ArrayList<>(adjustments);
    }

    /** The short label shown for the date, or null when none was made. */
    public synchronized String getLabel(String exDate) {
        return labels.get(exDate);
    }

    public synchronized void setLabel(String exDate, String label) {
        labels.put(exDate, label);
    }

    /** The description (HTML) of the adjustments of the date, or null when none was made. */
    public synchronized String getDescription(String exDate) {
        return descriptions.get(exDate);
    }

    public synchronized void setDescription(String exDate, String description) {
        descriptions.put(exDate, description);
    }

    /**
     * The descriptions of the dates from the day of start to the day of end (local time), one per
     * line, earliest first; empty when none of them has one.
     */
    public synchronized String describe(long start, long end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        String from = format.format(new Date(start));
        String to = format.format(new Date(end));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : descriptions.entrySet()) {
            String date = entry.getKey();
            if (date.compareTo(from) >= 0 && date.compareTo(to) <= 0 && entry.getValue() != null) {
                text.append(entry.getValue()).append("<br>");
            }
        }
        return text.toString();
    }
}
