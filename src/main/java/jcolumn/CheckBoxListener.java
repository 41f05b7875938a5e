/*
 * Forwards a check box toggle to the column options dialog, passing the box's current selected
 * state to updateOptions.
 */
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
        boolean selected = ColumnOptionsDialog.getCheckBox(dialog).isSelected();
        dialog.updateOptions(selected);
    }
}
