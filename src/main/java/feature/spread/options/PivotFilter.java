package feature.spread.options;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A pivot filter of a spread options layout: the fields that may lay out the pivot's rows (or
 * columns), by field id, and the one chosen. An empty filter offers nothing and chooses nothing.
 */
public class PivotFilter {

    /** A filter with no field to choose from. */
    public static final PivotFilter EMPTY = new PivotFilter(Collections.<Integer>emptyList(), -1);

    private final List<Integer> fieldIds;
    private final int selectedId;

    /** Offers the fields; the first one is chosen, when there is one. */
    public PivotFilter(List<Integer> fieldIds) {
        this(fieldIds, fieldIds == null || fieldIds.isEmpty() ? -1 : fieldIds.get(0));
    }

    public PivotFilter(List<Integer> fieldIds, int selectedId) {
        this.fieldIds = fieldIds == null ? Collections.<Integer>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(fieldIds));
        this.selectedId = this.fieldIds.contains(selectedId) ? selectedId : -1;
    }

    /** How many fields the filter offers. */
    public int count() {
        return fieldIds.size();
    }

    /** The ids of the fields offered, in order. */
    public List<Integer> getFieldIds() {
        return fieldIds;
    }

    /** The id of the field chosen; -1 when none is. */
    public int getSelectedId() {
        return selectedId;
    }

    public boolean hasSelection() {
        return selectedId != -1;
    }

    /** The same fields with the given one chosen; an id the filter does not offer chooses none. */
    public PivotFilter select(int fieldId) {
        return new PivotFilter(fieldIds, fieldId);
    }

    @Override
    public String toString() {
        return "PivotFilter" + fieldIds + (hasSelection() ? "=" + selectedId : "");
    }
}
