package feature.combo.matrix;

import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import feature.combo.matrix.strategy.StrategyCode;

/**
 * The codes of a combo matrix being rebuilt: the row codes and the column codes, each sorted and
 * each arriving on its own.
 */
public final class MatrixUpdate {

    private final CompletableFuture<TreeSet<StrategyCode>> rowCodes;
    private final CompletableFuture<TreeSet<StrategyCode>> columnCodes;

    public MatrixUpdate(CompletableFuture<TreeSet<StrategyCode>> rowCodes,
            CompletableFuture<TreeSet<StrategyCode>> columnCodes) {
        this.rowCodes = rowCodes;
        this.columnCodes = columnCodes;
    }

    /** The sorted row codes, once known. */
    public CompletableFuture<TreeSet<StrategyCode>> rowCodes() {
        return rowCodes;
    }

    /** The sorted column codes, once known. */
    public CompletableFuture<TreeSet<StrategyCode>> columnCodes() {
        return columnCodes;
    }
}
