/*
 * Turns a click on the all-days check box into a call on the panel's filter: unchecking clears the
 * all-selected state, and checking sets it.
 */
package veldaren.dayofweek;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

class AllDaysCheckListener implements ActionListener {

    final AllDaysPanel panel;

    AllDaysCheckListener(AllDaysPanel p) {
        this.panel = p;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!(e.getSource() instanceof JCheckBox))
            return;
        boolean value = ((JCheckBox) e.getSource()).isSelected();

        if (!value) {
            AllDaysPanel.getFilter( panel ).setAllSelected( false );
            return;
        }
        // Checking when the filter already reports all selected changes nothing.
        if (AllDaysPanel.getFilter( panel ).isAllSelected())
            return;
        AllDaysPanel.getFilter( panel ).setAllSelected( true );
    }
}
