package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener that clears the value of the filter dialog.
 */
class ClearActionListener implements ActionListener {
    final FilterDialog FilterDlg;

    /**
     * @param aFilterDialog the parent filter dialog.
     */
    ClearActionListener(FilterDialog aFilterDialog) {
        FilterDlg = aFilterDialog;
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        // This is a static call on the class. Passing null clears the value, and the cast pins the
        // argument type to String.
        FilterDialog.setValue(FilterDlg, (String) null);
    }
}
