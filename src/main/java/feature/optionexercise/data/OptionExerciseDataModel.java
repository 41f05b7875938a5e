package feature.optionexercise.data;

import feature.optionexercise.OptionExerciseContext;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import jclient.BlotterComponent;
import jclient.OrderRow;

import trader.tab.Tab;

/**
 * The page of the option exercise table: the exercise rows of the window (long and short option
 * positions, their subtotals and the total) in the columns of the window's layout. Setting the
 * rows tells the window's state, so the table and its panels follow.
 */
public class OptionExerciseDataModel extends BlotterComponent {

    /** The name the page and its layout go by. */
    public static final String PAGE_NAME = "Option Exercise";

    private final OptionExerciseContext context;

    public OptionExerciseDataModel(OptionExerciseContext context) {
        super(PAGE_NAME);
        this.context = context;
    }

    /** The window the page is shown in; null while its tab is in none. */
    public Window getWindow() {
        Tab tab = context != null ? context.getTab() : null;
        return tab != null ? SwingUtilities.getWindowAncestor(tab) : null;
    }

    /**
     * Replaces the rows of the page by the given ones, in their order, and tells the window's
     * state that the rows changed.
     */
    public void setExerciseRows(List<? extends ExerciseRow> rows) {
        for (OrderRow old : new ArrayList<>(getRows().getUnmodifiableRows())) {
            removeRow(old);
        }
        if (rows != null) {
            for (ExerciseRow row : rows) {
                if (row != null) {
                    addRow(row);
                }
            }
        }
        fireTableDataChanged();
        if (context != null && context.getState() != null) {
            context.getState().fireRowsChanged();
        }
    }
}
