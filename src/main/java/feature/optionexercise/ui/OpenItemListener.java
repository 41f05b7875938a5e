package feature.optionexercise.ui;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The Open item of the exercise row menu: shows the row popup of the table's selected row, where
 * the instruction for the position is given.
 */
class OpenItemListener implements ActionListener {

    final OptionExercisePopupMenu menu;

    OpenItemListener(OptionExercisePopupMenu menu) {
        this.menu = menu;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Component invoker = menu.getPopupMenu().getInvoker();
        if (!(invoker instanceof JTable)) {
            return;
        }
        JTable table = (JTable) invoker;
        int viewRow = table.getSelectedRow();
        ExercisePanel panel = (ExercisePanel) SwingUtilities.getAncestorOfClass(ExercisePanel.class, table);
        if (viewRow < 0 || panel == null) {
            return;
        }
        panel.showRowPopup(table.convertRowIndexToModel(viewRow), false);
    }
}
