package jcolumn;

import java.util.Objects;

/**
 * A named group of columns, such as the leg columns of a combo; the group is a category with the
 * group's one spec.
 */
public class ColumnGroup implements ColumnCategory {

    private final ColumnSpec spec;

    public ColumnGroup(ColumnSpec spec) {
        this.spec = spec;
    }

    @Override
    public ColumnSpec[] getSpecs() {
        return new ColumnSpec[] { spec };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnGroup && Objects.equals(spec, ((ColumnGroup) o).spec);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(spec);
    }

    @Override
    public String toString() {
        return "ColumnGroup[" + spec + "]";
    }
}
