package veldaren;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The named segments of a {@link SegmentedBarPanel} with their values (fractions of the full
 * bar), in display order. Changes rebuild the panel that owns the model.
 */
public class SegmentModel {

    private final Map<String, Double> values = new LinkedHashMap<>();
    private boolean centered;
    private boolean lineVisible;
    private SegmentedBarPanel owner;

    void setOwner(SegmentedBarPanel owner) {
        this.owner = owner;
    }

    public List<String> getSegmentNames() {
        return new ArrayList<>(values.keySet());
    }

    /** The segment's value, 0 for an unknown segment. */
    public double getValue(String name) {
        Double value = values.get(name);
        return value == null ? 0 : value;
    }

    /** Sets a segment's value, adding the segment at the end when it is new. */
    public void setValue(String name, double value) {
        values.put(name, value);
        changed();
    }

    public void remove(String name) {
        if (values.remove(name) != null) {
            changed();
        }
    }

    public void clear() {
        values.clear();
        changed();
    }

    /** Whether bars grow up and down from the middle, so negative values show below it. */
    public boolean isCentered() {
        return centered;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        changed();
    }

    /** Whether the base line is drawn. */
    public boolean isLineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
        changed();
    }

    private void changed() {
        if (owner != null) {
            SegmentedBarPanel.rebuildOf(owner);
        }
    }
}
