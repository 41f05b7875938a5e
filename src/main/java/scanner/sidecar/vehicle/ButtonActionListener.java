/*
 * Action listener that hands the button it was built with to the dialog's onButtonPressed, so the
 * dialog can tell which button fired.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class ButtonActionListener implements ActionListener {
    final JButton Button;
    final FilterDialog FilterDlg;

    ButtonActionListener(FilterDialog aFilterDialog, JButton aButton) {
        FilterDlg = aFilterDialog;
        Button = aButton;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        FilterDlg.onButtonPressed(Button);
    }
}
