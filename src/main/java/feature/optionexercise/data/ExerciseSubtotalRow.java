package feature.optionexercise.data;

import java.util.ArrayList;
import java.util.List;

import jclient.Contract2;

/**
 * The subtotal row under the positions of one underlying: it sums the positions of its rows.
 */
public class ExerciseSubtotalRow extends ExerciseRow {

    private final List<ExerciseRow> rows = new ArrayList<>();

    public ExerciseSubtotalRow(Contract2 underlying) {
        super(OptionExerciseRow$RowType.SUBTOTAL, underlying);
    }

    public void addRow(ExerciseRow row) {
        rows.add(row);
    }

    public List<ExerciseRow> getRows() {
        return new ArrayList<>(rows);
    }

    /** The net number of contracts of the rows summed. */
    @Override
    public int getPosition() {
        int sum = 0;
        for (ExerciseRow row : rows) {
            sum += row.getPosition();
        }
        return sum;
    }
}
