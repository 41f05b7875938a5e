/*
 * Merges several categories into one whose specs are all of theirs, in first-seen order, fixed at
 * construction.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The categories of a column, flattened to the specs they stand for.
 */
public class ColumnCategories implements ColumnCategory {

    private final ColumnSpec[] specs;

    public ColumnCategories(ColumnCategory category) {
        this(new ColumnCategory[] { category });
    }

    public ColumnCategories(ColumnCategory[] categories) {
        List<ColumnSpec> list = new ArrayList<>();
        // A null array or null entries are skipped; with nothing left the list is empty, so
        // getPrimarySpec gives ColumnSpecs.NONE.
        if (categories != null) {
            for (ColumnCategory category : categories) {
                if (category == null) {
                    continue;
                }
                for (ColumnSpec spec : category.getSpecs()) {
                    // Duplicates are dropped by equals and keep their first place: categories [A,
                    // B] and [B, C] give [A, B, C].
                    if (!list.contains(spec)) {
                        list.add(spec);
                    }
                }
            }
        }
        specs = list.toArray(new ColumnSpec[0]);
    }

    @Override
    public ColumnSpec[] getSpecs() {
        // A copy, so callers cannot reorder the stored specs.
        return specs.clone();
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(specs);
    }
}
