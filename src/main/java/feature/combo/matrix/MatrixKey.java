/*
 * Addresses one combo matrix cell by its row code and column code; equality and hash combine both
 * codes, so equal pairs find the same entry when keys index a map such as the cell results.
 */
package feature.combo.matrix;

import java.util.Objects;

import feature.combo.matrix.strategy.StrategyCode;

/**
 * Address of one cell of a combo matrix: the code of its row and the code of its column.
 */
public final class MatrixKey {

    private final StrategyCode rowStrategy;
    private final StrategyCode columnStrategy;

    public MatrixKey(StrategyCode rowStrategy, StrategyCode columnStrategy) {
        this.rowStrategy = rowStrategy;
        this.columnStrategy = columnStrategy;
    }

    public StrategyCode getRowStrategy() {
        return rowStrategy;
    }

    public StrategyCode getColumnStrategy() {
        return columnStrategy;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatrixKey)) {
            return false;
        }
        MatrixKey other = (MatrixKey) o;
        // Objects.equals lets either code be null, and two keys with null in the same place are
        // equal.
        return Objects.equals(rowStrategy, other.rowStrategy) && Objects.equals(columnStrategy, other.columnStrategy);
    }

    @Override
    public int hashCode() {
        return Objects.hash(rowStrategy, columnStrategy);
    }

    @Override
    public String toString() {
        // With row parts (X, Y) and column part 100.0 this prints "X|Y/100.0".
        return rowStrategy + "/" + columnStrategy;
    }
}
