package feature.optionexercise.ui;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/** Tells the exercise panel that the rows of its table changed. */
class DestinationTreeModel implements TableModelListener {

    final ExercisePanel panel;

    DestinationTreeModel(ExercisePanel panel) {
        this.panel = panel;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        panel.onTableChanged();
    }
}
