package jalrotor.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jalrotor.AccountColumn;

/**
 * Where the values of an account table go: a key such as "ExcessLiquidity-C" names the row of its
 * label ("ExcessLiquidity") and the value column of its segment, as the segment columns map it
 * (column 1 for values without a segment).
 */
public class KeyIndex {

    private final List<String> labels;
    private final SegmentColumnSource segments;

    public KeyIndex(AccountColumn[] columns, SegmentColumnSource segments) {
        List<String> names = new ArrayList<>();
        if (columns != null) {
            for (AccountColumn column : columns) {
                names.add(column.getName());
            }
        }
        this.labels = Collections.unmodifiableList(names);
        this.segments = segments;
    }

    /** The row label of the key: the key without its segment suffix. */
    public String getLabel(String key) {
        return key == null ? null : segments.stripSegmentSuffix(key);
    }

    /** The same as getLabel. */
    public String normalize(String key) {
        return getLabel(key);
    }

    /** The row of the key's label; -1 when the table has no such row. */
    public int indexOf(String key) {
        return key == null ? -1 : labels.indexOf(getLabel(key));
    }

    /** The row of the label; -1 when the table has no such row. */
    public int rowOf(String label) {
        return labels.indexOf(label);
    }

    /** The value column of the key's segment. */
    public int getIndex(String key) {
        return key == null ? -1 : segments.segmentIndexOf(key);
    }

    public List<String> getLabels() {
        return labels;
    }
}
