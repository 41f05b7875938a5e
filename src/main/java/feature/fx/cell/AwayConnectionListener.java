package feature.fx.cell;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import jclient.Contract2;

import jtable.row.TableRow;

/**
 * A currency cell loaded for a row of the currency table: the cell and the row it belongs to.
 */
public class AwayConnectionListener {
    private final FxCell cell;
    private final TableRow row;

    public AwayConnectionListener(FxCell cell, TableRow row) {
        this.cell = cell;
        this.row = row;
    }

    /** The cell of the looked-up contract, inverted or not, for the given row. */
    public static AwayConnectionListener create(Contract2 contract, boolean inverted, TableRow row) {
        return new AwayConnectionListener(new FxCell(contract, inverted), row);
    }

    /** Runs the action with the contract once the lookup completes; failed lookups are logged. */
    public static void whenReady(CompletableFuture<Contract2> lookup, Consumer<Contract2> action) {
        lookup.whenComplete((contract, error) -> {
            if (error != null) {
                jutils.StringUtils.logWarning("Currency contract lookup failed: " + error.getMessage());
            } else if (contract != null) {
                action.accept(contract);
            }
        });
    }

    public FxCell getCell() {
        return cell;
    }

    public TableRow getRow() {
        return row;
    }

    @Override
    public String toString() {
        return cell.toString();
    }
}
