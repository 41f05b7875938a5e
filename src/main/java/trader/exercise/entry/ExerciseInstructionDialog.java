/*
 * Lists the positions the same way as the exercise entry dialog, but adds an action choice and a
 * keep open box above the table. On OK, both choices go to ExerciseSender along with the data
 * model, the exercise, the position list and the confirm listener.
 */
package trader.exercise.entry;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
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
 * Gives an instruction for an option position: exercise it or let it lapse, for the quantity
 * listed per account. Keep open leaves the rest of a position open where the instruction does not
 * cover it.
 */
public class ExerciseInstructionDialog extends BaseDialog {
    private final ExerciseDataModel data;
    private final ExerciseData exercise;
    private final PositionList positions;
    private final ConfirmListener listener;
    private final JTable table;
    /**
     * Only exercise and lapse are offered. A combo box built from an array starts on its first
     * item, exercise, so OK finds a selection even when the user never touches it.
     */
    private final JComboBox<FixOptionExercise> action =
            new JComboBox<>(new FixOptionExercise[] { FixOptionExercise.EXERCISE, FixOptionExercise.LAPSE });
    /**
     * Starts unchecked, so keep open stays off unless the user ticks it.
     */
    private final JCheckBox keepOpen = new JCheckBox("Keep open");

    public ExerciseInstructionDialog(Window owner, ExerciseDataModel data, ExerciseData exercise, PositionList positions,
            ConfirmListener listener) {
        super(owner, Tags.EXERCISE_INSTRUCTION_COLUMN.getText(), true);
        this.data = data;
        this.exercise = exercise;
        this.positions = positions;
        this.listener = listener;
        this.table = new JTable(new ExerciseTableModel(positions));
        setHeader(getHeaderFactory().createHeader(exercise.getDescription()));
        JPanel options = new JPanel();
        options.add(action);
        options.add(keepOpen);
        JPanel main = new JPanel(new BorderLayout());
        // The choices sit above the table, which fills the rest of the dialog in the center.
        main.add(options, BorderLayout.NORTH);
        main.add(new JScrollPane(table), BorderLayout.CENTER);
        setMainComponent(main);
        pack();
        centerOnOwner();
    }

    @Override
    public boolean onOk() {
        // Ends any edit still open in the table before sending: the value is committed when the
        // editor accepts it, otherwise the edit is cancelled.
        if (table.isEditing() && !table.getCellEditor().stopCellEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
        ExerciseSender.send(getOwner(), data, exercise, positions, (FixOptionExercise) action.getSelectedItem(),
                keepOpen.isSelected(), listener);
        return true;
    }
}
