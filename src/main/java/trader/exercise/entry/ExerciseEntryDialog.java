/*
 * Lists the positions in a table built on ExerciseTableModel, under a header with the exercise's
 * description. On OK it passes the same position list, the data model, the exercise and the
 * confirm listener to ExerciseSender as a plain exercise with keep open off.
 */
package trader.exercise.entry;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import feature.selector.menu.ConfirmListener;

import jfix.FixOptionExercise;

import jutils.BaseDialog;

import talrenex.PositionList;

import trader.common.tag.Tags;
import trader.exercise.choose.ExerciseTableModel;
import trader.exercise.data.ExerciseData;
import trader.exercise.data.ExerciseDataModel;

/**
 * Exercises an option now: the positions per account are listed with the quantity to exercise,
 * and OK sends an exercise instruction for each account with a quantity.
 */
public class ExerciseEntryDialog extends BaseDialog {
    private final ExerciseDataModel data;
    private final ExerciseData exercise;
    private final PositionList positions;
    private final ConfirmListener listener;
    private final JTable table;

    public ExerciseEntryDialog(Window owner, ExerciseDataModel data, ExerciseData exercise, PositionList positions,
            ConfirmListener listener) {
        super(owner, Tags.EXERCISE.getText(), true);
        this.data = data;
        this.exercise = exercise;
        this.positions = positions;
        this.listener = listener;
        // The table's model is built on the same PositionList that onOk later hands to the sender.
        this.table = new JTable(new ExerciseTableModel(positions));
        setHeader(getHeaderFactory().createHeader(exercise.getDescription()));
        JPanel main = new JPanel(new BorderLayout());
        main.add(new JScrollPane(table), BorderLayout.CENTER);
        setMainComponent(main);
        // Packing first gives the dialog its final size, which centering on the owner relies on.
        pack();
        centerOnOwner();
    }

    @Override
    public boolean onOk() {
        // A cell still being edited is committed, or cancelled when the editor rejects its value,
        // so the send does not start with an editor open.
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        ExerciseSender.send(getOwner(), data, exercise, positions, FixOptionExercise.EXERCISE, false, listener);
        return true;
    }
}
