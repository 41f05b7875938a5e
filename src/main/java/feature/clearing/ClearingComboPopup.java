/*
 * Replaces the combo's list popup with a separate ClearingDialog, so that visibility follows the
 * dialog rather than a Swing popup. setVisible(true) opens at most one dialog through
 * ClearingDialogPanel.show. setVisible(false) clears the model's filter text, closes the dialog,
 * drops the reference and resets the popup filter if there is one. The package-level static
 * accessors expose the combo and the context to helper listeners and let them replace the stored
 * dialog.
 */
package feature.clearing;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.event.MouseListener;

import javax.swing.JComboBox;

import jclient.ClientContext;

import veldaren.CustomComboPopup;

public final class ClearingComboPopup extends CustomComboPopup {

    private ClearingDialog dialog;
    private ClearingModel model;
    private PopupFilter filter;

    private static ClientContext context() {
        return ClientContext.instance();
    }

    public ClearingComboPopup(
            final JComboBox<?> combo
            , final ClearingModel model
            , final PopupFilter filter) {
        super(combo);
        this.model = model;
        this.filter = filter;
    }

    @Override
    public boolean isVisible() {
        // Visibility is judged from the dialog, because the inherited popup itself is never shown.
        return dialog != null && dialog.isVisible();
    }

    /** Press handler base the popup's own listener extends. */
    class PressHandler extends InvocationMouseHandler {
    }

    @Override
    protected MouseListener createMouseListener() {
        return new ComboMouseListener(this);
    }

    @Override
    public void setVisible(final boolean doShow) {
        if (doShow) {
            // Stops a second dialog from opening while one is already open.
            if (dialog != null) return;

            FontType fontType = FontRegistry.fontTypeOf(comboBox);
            final ComboPopupListener popupListener =
                    new ComboPopupListener(this);
            // show returns null when the combo's window is missing or not showing, so dialog stays
            // null and a later call tries again.
            dialog = ClearingDialogPanel.show((ClearingComboBox) comboBox, popupListener, fontType);
            return;
        }

        if (dialog == null) return;

        // The filter text is cleared before closing so that the next opening starts with an
        // unfiltered list.
        model.setFilterText(null);
        dialog.close();
        dialog = null;
        if (filter == null) return;
        filter.reset();
    }

    static JComboBox comboOf(final ClearingComboPopup popup) {
        return popup.comboBox;
    }

    static ClientContext getSettings() {
        return context();
    }

    /**
     * Returns the dialog it was given, so a caller can store it and use it in one expression.
     */
    static ClearingDialog setDialog(final ClearingComboPopup popup, final ClearingDialog dialog) {
        popup.dialog = dialog;
        return dialog;
    }
}
