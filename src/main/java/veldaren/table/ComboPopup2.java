/*
 * Shows the destination combo's choices in a separate DestinationTreePopup built from a
 * ContractGroup model. show() uses a model prepared by updatePopupSize when one is pending,
 * otherwise builds a new one from the combo's destination, and always clears it afterwards. Mouse
 * handling goes through ComboMouseHandler, which wraps the base listener.
 */
package veldaren.table;

import java.awt.event.MouseListener;

import javax.swing.JComboBox;

import veldaren.BaseComboPopup;

final class ComboPopup2 extends BaseComboPopup {

    private DestinationTreePopup popup;
    private ContractGroup pendingModel;

    ComboPopup2(DestinationCombo comboBox) {
        super(comboBox);
    }

    @Override
    public boolean isVisible() {
        // Visibility is the tree popup's own; before the first show there is none, so it reports
        // false.
        return (popup == null) ? false : popup.isVisible();
    }

    @Override
    protected MouseListener createMouseListener() {
        return new ComboMouseHandler(this);
    }

    /** The popup's own press-and-release handling, which the combo's mouse handler wraps. */
    MouseListener createBaseMouseListener() {
        return super.createMouseListener();
    }

    /** Brings the open tree popup to the front and gives it the focus. */
    void focusPopup() {
        if (popup != null && popup.isVisible()) {
            popup.toFront();
            popup.requestFocus();
        }
    }

    @Override
    public void show() {
        if (pendingModel == null) {
            DestinationCombo comboBox = (DestinationCombo)(JComboBox<?>)this.comboBox;
            TreeNodeItem longestRoot = comboBox.getDestination();
            pendingModel = new ContractGroup(comboBox, longestRoot);
        }

        popup = DestinationTreePopup.open(pendingModel);
        // Cleared so the next plain show builds a fresh model unless updatePopupSize prepares one
        // again.
        pendingModel = null;
    }

    @Override
    public void hide() {
        if (popup != null && popup.isVisible()) {
            popup.setVisible(false);
        }
    }

    public void updatePopupSize(boolean restoreMousePos) {
        // There is nothing to resize unless a popup exists and is open.
        if (popup == null) {
            return;
        } else if (!popup.isVisible()) {
            return;
        }

        DestinationCombo combo = (DestinationCombo)(JComboBox<?>)comboBox;
        TreeNodeItem longestRoot = combo.getDestination();
        // The replacement model is made from the open popup before it is hidden, so the show()
        // below uses it instead of a fresh one.
        pendingModel = ContractGroup.create(popup, combo, longestRoot);

        // The pointer position is captured before hiding and restored onto the new popup, which
        // show() has reassigned by then.
        MousePointerRestorer pointerRestorer = (restoreMousePos)
                ? MousePointerRestorer.capture(popup)
                : null;

        hide();
        show();

        if (pointerRestorer != null) {
            pointerRestorer.restore(popup);
        }
    }

}
