package jclient;

/**
 * A value shown in a cell together with the tooltip that explains it.
 */
public final class ColumnValue {

    private final Object value;
    private final String toolTip;

    public ColumnValue( Object value, String toolTip) {
        this.value = value;
        this.toolTip = toolTip;
    }

    public Object getValue() {
        return value;
    }

    /** The tooltip of the cell; null for none. */
    public String getToolTip() {
        return toolTip;
    }

    @Override
    public String toString() {
        return String.valueOf( value);
    }
}
