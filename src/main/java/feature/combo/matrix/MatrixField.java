package feature.combo.matrix;

import java.util.Objects;

import feature.derivatives.DerivativeContract;

import jfix.OptionRight;

import jsecdef.ColumnIdEnum;

import optionmodel.Expiry;

/**
 * One condition that narrows the contracts a combo matrix is built from: a column of the
 * contracts and the value it must have (for example the front expiry's code, the trading class or
 * the right). A field without a value narrows nothing.
 */
public final class MatrixField {

    private final ColumnIdEnum column;
    private final Object value;

    public MatrixField(ColumnIdEnum column, Object value) {
        this.column = column;
        this.value = value;
    }

    public ColumnIdEnum getColumn() {
        return column;
    }

    public Object getValue() {
        return value;
    }

    /** Whether the field has a value to narrow by. */
    public boolean isSet() {
        return value != null && !value.toString().trim().isEmpty();
    }

    /**
     * Whether the contract has the field's value: its expiry code for FRONT, its trading class for
     * TRADING_CLASS, its right for RIGHT (a value that names no right narrows nothing), else the
     * contract's value of the column.
     */
    public boolean matches(DerivativeContract contract) {
        if (!isSet()) {
            return true;
        }
        String expected = value.toString().trim();
        switch (column) {
        case FRONT:
            return expected.equals(Expiry.toCode(contract.getExpiry()));
        case TRADING_CLASS:
            return expected.equals(contract.getTradingClass());
        case RIGHT: {
            OptionRight right = rightOf(expected);
            return right == null || right == contract.getOptionRight();
        }
        default:
            return expected.equals(String.valueOf(contract.getColumnValue(column, false)));
        }
    }

    /** The right a value names ("C", "Call", "P", "Put"), or null when it names none. */
    static OptionRight rightOf(String text) {
        String t = text.trim().toUpperCase();
        if (t.equals("C") || t.equals("CALL")) {
            return OptionRight.CALL;
        }
        if (t.equals("P") || t.equals("PUT")) {
            return OptionRight.PUT;
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MatrixField && column == ((MatrixField) o).column
                && Objects.equals(value, ((MatrixField) o).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(column, value);
    }

    @Override
    public String toString() {
        return column + "=" + value;
    }
}
