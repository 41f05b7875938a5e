package feature.optionexercise.ui;

import javax.swing.SwingUtilities;

/** The delayed one-time sizing of the exercise table's columns and frame, run on the event thread. */
class ColumnRefreshTask implements Runnable {

    private final OptionExerciseTable table;

    ColumnRefreshTask(OptionExerciseTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        if (SwingUtilities.isEventDispatchThread()) {
            OptionExerciseTable._access$400(table);
        } else {
            SwingUtilities.invokeLater(() -> OptionExerciseTable._access$400(table));
        }
    }
}
