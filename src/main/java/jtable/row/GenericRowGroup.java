/*
 * Groups rows under a free-text label and carries an attached value that plays no part in
 * equality, hashing or ordering. A blank label maps to the shared WILDCARD group labelled "*".
 * Other groups are compared through RowGroupOrder with WILDCARD as reference, then by label.
 */
package jtable.row;

import jcolumn.sort.SortDirection;

import jutils.StringUtils;

public class GenericRowGroup implements RowGroup {
    public static final GenericRowGroup WILDCARD = new WildcardRowGroup("*", null);
    private final String label;
    /**
     * This field is only read through getValue, so two groups with the same label but different
     * values are equal.
     */
    private Object value;

    public Object getValue() {
        return value;
    }

    public static GenericRowGroup of(String label, Object value) {
        return StringUtils.isBlank(label) ? WILDCARD : new GenericRowGroup(label, value);
    }

    private GenericRowGroup(String label, Object value) {
        this.label = label;
        this.value = value;
    }

    @Override
    public int compare(RowGroup o,SortDirection sd,SortDirection otherDirection) {
        if (equals(o)) {
            return 0;
        }
        int result = RowGroupOrder.compare(this, o, sd, WILDCARD);
        if (result != 0) {
            return result;
        }
        return otherDirection.result(o instanceof GenericRowGroup ? StringUtils.compare(label, ((GenericRowGroup) o).label) : 1);
    }

    @Override
    public int hashCode() {
        return label.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        return  this == o || o instanceof GenericRowGroup && StringUtils.equal(label, ((GenericRowGroup) o).label);
    }

    @Override
    public String toString() {
        return (new StringBuilder(50)).append("GenericRowGroup [").append(label).append("]").toString();
    }

    // Used by WildcardRowGroup
    GenericRowGroup(String label, Object value, WildcardRowGroup unused) {
        this(label, value);
    }

}
