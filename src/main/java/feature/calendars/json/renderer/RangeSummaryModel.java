package feature.calendars.json.renderer;

import java.util.Set;

import org.json.JSONObject;

/**
 * The consensus range row of an economic release: shown when the item has both the low and the
 * high end of the range, as "low - high".
 */
class RangeSummaryModel extends ReleaseValueRow {
    static final String LOW_KEY = "consensus_low";
    static final String HIGH_KEY = "consensus_high";

    RangeSummaryModel(String label) {
        super(label, LOW_KEY);
    }

    @Override
    boolean matches(Set<String> availableKeys) {
        return availableKeys.contains(LOW_KEY) && availableKeys.contains(HIGH_KEY);
    }

    @Override
    void appendValue(StringBuilder target, JSONObject item) {
        target.append(cellText(item.r(LOW_KEY))).append(" - ").append(cellText(item.r(HIGH_KEY)));
    }
}
