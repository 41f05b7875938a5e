package jtable.row;

import jcolumn.AttributeValue;

/**
 * A row that carries values for row attributes, such as a fixed text for its contract column.
 */
public interface AttributeRow {

    /** The value of the attribute; AttributeValue.UNSET when the row has none. */
    AttributeValue getAttribute(RowAttribute attribute);

    /** The attribute's value as text; null when the row has none. */
    default String getString(RowAttribute attribute) {
        AttributeValue value = getAttribute(attribute);
        return value == null || value == AttributeValue.UNSET || value.getValue() == null
                ? null : value.getValue().toString();
    }
}
