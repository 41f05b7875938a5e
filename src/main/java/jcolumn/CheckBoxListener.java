package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckBoxListener implements ActionListener {
    final ColumnOptionsDialog dialog;
    
    CheckBoxListener(ColumnOptionsDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        boolean debugMode = Column.isDebugMode();
        boolean selected = ColumnOptionsDialog.getCheckBox(dialog).isSelected();
        // Outside debug mode the dialog receives the inverse of the check box state, so a checked
        // box passes false.
        if (!debugMode)
            selected = !selected;
        dialog.updateOptions(selected);
    }
}
