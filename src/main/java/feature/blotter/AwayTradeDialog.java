package feature.blotter;

import java.awt.Window;

import javax.swing.JDialog;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The dialog an away trade (a trade done away from the server) is entered in: its legs, quantities
 * and commission. It knows whether its values are edited inline in a table cell, and whether the
 * commission field is shown.
 */
class AwayTradeDialog extends JDialog {
    private static final long serialVersionUID = 1L;
    private static final Logger LOG = LogManager.getLogger(AwayTradeDialog.class);

    private boolean inlineEditing;
    private boolean showCommission;

    AwayTradeDialog(Window owner, String title, boolean showCommission) {
        super(owner, title, ModalityType.APPLICATION_MODAL);
        this.showCommission = showCommission;
    }

    /** Whether a value is being edited inline, in a table cell rather than in its own field. */
    static boolean isInlineEditing(AwayTradeDialog dialog) {
        return dialog != null && dialog.inlineEditing;
    }

    /** Whether the dialog shows the commission field, so a commission value must be kept. */
    static boolean shouldShowCommissionOf(AwayTradeDialog dialog) {
        return dialog != null && dialog.showCommission;
    }

    void setInlineEditing(boolean inlineEditing) {
        this.inlineEditing = inlineEditing;
    }

    void setShowCommission(boolean showCommission) {
        this.showCommission = showCommission;
    }

    static Logger getLogger() {
        return LOG;
    }
}
