package feature.optionseries;

import java.util.ArrayList;
import java.util.List;

import feature.combo.TradingHours;

import jclient.ComboData;

/** The combo data known for one expiry, one entry per trading session; a newer entry replaces an older one. */
class ExpiryComboSource {

    private final List<ComboData> entries = new ArrayList<>();

    /** Adds the data, replacing what was kept for the same session. */
    synchronized void put(ComboData data) {
        entries.removeIf(e -> e.getTimeZoneId() != null && e.getTimeZoneId().equals(data.getTimeZoneId())
                && e.getTradingDate() != null && e.getTradingDate().equals(data.getTradingDate()));
        entries.add(data);
    }

    /** The data for the session of the hours; null when none is kept. */
    synchronized ComboData find(TradingHours hours) {
        for (ComboData data : entries) {
            if (data.matches(hours)) {
                return data;
            }
        }
        return null;
    }
}
