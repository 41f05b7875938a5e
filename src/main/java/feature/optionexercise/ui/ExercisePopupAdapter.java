package feature.optionexercise.ui;

import feature.optionexercise.data.ExerciseRow;
import feature.optionexercise.data.OptionExerciseRow$RowType;

import java.awt.event.MouseEvent;

import jclient.BlotterComponent;
import jclient.CustomTable;
import jclient.OrderRow;

import jclient.popup.PopupAdapter;

/**
 * Opens the menu of the option exercise table only on long and short position rows; a right
 * click on a subtotal or total row, or below the rows, is taken without a menu.
 */
class ExercisePopupAdapter extends PopupAdapter {

    ExercisePopupAdapter(CustomTable table) {
        super(table);
    }

    @Override
    protected void showPopup(MouseEvent e) {
        int row = getTable().rowAtPoint(e.getPoint());
        if (!isPositionRow(row)) {
            e.consume();
            return;
        }
        super.showPopup(e);
    }

    private boolean isPositionRow(int viewRow) {
        BlotterComponent page = CustomTable.tableModel(getTable());
        if (page == null || viewRow < 0) {
            return false;
        }
        OrderRow row = page.getRow(getTable().convertRowIndexToModel(viewRow));
        if (!(row instanceof ExerciseRow)) {
            return false;
        }
        OptionExerciseRow$RowType type = ((ExerciseRow) row).getExerciseType();
        return type == OptionExerciseRow$RowType.LONG_POSITION || type == OptionExerciseRow$RowType.SHORT_POSITION;
    }
}
