package feature.advisorsetup.core;

import javax.swing.SwingConstants;

/**
 * A column of an advisor table: its header name, the class of its values, its alignment, and
 * the value it shows for a row.
 *
 * @param <T> the rows of the table
 */
public abstract class ValueColumnBase<T> {

    private final String name;
    private final Class<?> valueClass;
    private int alignment = SwingConstants.LEADING;

    protected ValueColumnBase(String name, Class<?> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    /** The header name of the column. */
    public String getName() {
        return name;
    }

    /** The class of the column's values. */
    public Class<?> getValueClass() {
        return valueClass;
    }

    /** The horizontal alignment of the cells, one of the SwingConstants. */
    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    /** The value the column shows for the row. */
    public abstract Object getValue(T row);

    @Override
    public String toString() {
        return name;
    }
}
