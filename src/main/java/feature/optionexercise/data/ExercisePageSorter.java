/*
 * Reorders the exercise page's rows in place, but only when the page model is a blotter component.
 * sort builds the new order and applySort writes it back. Rows are bucketed by an underlying key,
 * and each bucket is ordered by expiry text and then strike and followed by its subtotal. Other
 * rows go last.
 */
package feature.optionexercise.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.OrderRow;

import jcolumn.sort.PageSorter;

import jtable.basic.RowCollection;
import jtable.basic.SelectionModel;
import jtable.row.RowTableModel;

/**
 * Keeps the rows of the option exercise page grouped by underlying: the positions of one
 * underlying by expiry and then strike, followed by the underlying's subtotal row; rows that are
 * no exercise rows stay at the end in their order. The selection model is kept so the selected
 * rows stay selected while the rows move.
 */
public class ExercisePageSorter extends PageSorter {

    /**
     * Expiry is compared as text, with a missing contract or expiry counted as the empty string,
     * so such rows come first. Ties go by strike: strikes 100 and 95 on one expiry give 95, then
     * 100.
     */
    private static final Comparator<ExerciseRow> POSITION_ORDER = Comparator
            .comparing((ExerciseRow row) -> text(row.getContract() != null ? row.getContract().getExpiry() : null))
            .thenComparingDouble(row -> row.getContract() != null ? row.getContract().getStrike() : 0.0);

    private final RowTableModel model;
    private final SelectionModel selectionModel;

    public ExercisePageSorter(RowTableModel model, SelectionModel selectionModel) {
        this.model = model;
        this.selectionModel = selectionModel;
    }

    public RowTableModel getModel() {
        return model;
    }

    public SelectionModel getSelectionModel() {
        return selectionModel;
    }

    @Override
    public void applySort() {
        if (!(model instanceof BlotterComponent)) {
            return;
        }
        BlotterComponent page = (BlotterComponent) model;
        RowCollection<OrderRow> rows = page.getRows();
        List<OrderRow> sorted = sort(rows.getUnmodifiableRows());
        // Equal lists mean the order is already right, so the page is neither rebuilt nor told to
        // redraw.
        if (sorted.equals(rows.getUnmodifiableRows())) {
            return;
        }
        rows.clear();
        for (OrderRow row : sorted) {
            rows.addRow(row);
        }
        // Tells the table its data changed once every row is back in the new order.
        page.fireTableDataChanged();
    }

    /** The rows in page order: per underlying (in order of first appearance) positions, then subtotal. */
    static List<OrderRow> sort(List<OrderRow> rows) {
        Map<String, List<ExerciseRow>> positions = new LinkedHashMap<>();
        Map<String, ExerciseRow> subtotals = new LinkedHashMap<>();
        List<OrderRow> others = new ArrayList<>();
        for (OrderRow row : rows) {
            if (!(row instanceof ExerciseRow)) {
                others.add(row);
                continue;
            }
            ExerciseRow exerciseRow = (ExerciseRow) row;
            String key = underlyingKey(exerciseRow);
            if (row instanceof ExerciseSubtotalRow) {
                subtotals.put(key, exerciseRow);
                // A subtotal also opens its group, so an underlying first seen through its
                // subtotal keeps that place in the order.
                positions.computeIfAbsent(key, k -> new ArrayList<>());
            } else {
                positions.computeIfAbsent(key, k -> new ArrayList<>()).add(exerciseRow);
            }
        }
        // Example: rows A call, other X, B put, A subtotal, A put give A's two options sorted,
        // then A's subtotal, then B put, then X.
        List<OrderRow> result = new ArrayList<>(rows.size());
        for (Map.Entry<String, List<ExerciseRow>> entry : positions.entrySet()) {
            List<ExerciseRow> group = entry.getValue();
            group.sort(POSITION_ORDER);
            result.addAll(group);
            ExerciseRow subtotal = subtotals.get(entry.getKey());
            if (subtotal != null) {
                result.add(subtotal);
            }
        }
        result.addAll(others);
        return result;
    }

    /**
     * Subtotals key by their own contract's symbol, which is the underlying they were built for.
     * Positions key by their underlying's symbol, or by their own symbol when the underlying is
     * empty, so both land in one group.
     */
    private static String underlyingKey(ExerciseRow row) {
        Contract2 contract = row.getContract();
        if (row instanceof ExerciseSubtotalRow) {
            return contract != null ? text(contract.getSymbol()) : "";
        }
        Contract2 underlying = contract != null ? contract.getUnderlying() : null;
        if (!Contract2.isEmpty(underlying)) {
            return text(underlying.getSymbol());
        }
        return contract != null ? text(contract.getSymbol()) : "";
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
