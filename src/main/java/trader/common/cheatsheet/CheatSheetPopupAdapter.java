package trader.common.cheatsheet;

import javax.swing.JButton;

/**
 * The header button of a window's cheat sheet: it remembers the cheat sheet dialog it opened, so a
 * later request refreshes that dialog instead of opening a second one, and a click shows or hides
 * it.
 */
public class CheatSheetPopupAdapter extends JButton {

    private CheatSheetDialog dialog;

    public CheatSheetPopupAdapter() {
        setName("CheatSheet");
        addActionListener(e -> toggle());
    }

    /** The cheat sheet dialog last opened from this button, or null. */
    public CheatSheetDialog getDialog() {
        return dialog;
    }

    public void setDialog(CheatSheetDialog dialog) {
        this.dialog = dialog;
    }

    /** Whether the dialog is open and showing. */
    public boolean isShowingDialog() {
        return dialog != null && dialog.isShowing();
    }

    private void toggle() {
        if (dialog != null) {
            dialog.setVisible(!dialog.isShowing());
        }
    }
}
