/*
 * Combo box of MoveRangeDocumentHandler options with its own UI and a minimum width. acceptsMouse
 * lets the ColumnSelection consume a click and then sets suppressPopup. While that flag is set,
 * setSelectedIndex does nothing, and the next setPopupVisible call is skipped and clears the flag.
 * This keeps a click handled by the selector from also changing the selection or toggling the
 * popup. findNextMatch finds the next selectable option that has the same category and level.
 */
package jalrotor;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

import veldaren.KeyHandler;

class AccountDisplayCombo extends KeyHandler<MoveRangeDocumentHandler> {
    private final ColumnSelection selector;
    private boolean suppressPopup;

    public AccountDisplayCombo(final ColumnSelection selector) {
        super(new DefaultComboBoxModel());
        this.selector = selector;
    }

    @Override
    public Dimension getPreferredSize() {
        final Dimension d = super.getPreferredSize();
        // Enforces a minimum width of 60 pixels.
        d.width = (d.width > 60) ? d.width : 60;
        return d;
    }

    @Override
    public final void updateUI() {
        setUI(new AccountDisplayComboUI(this));
    }

    /**
     * Show or hide the popup for this combo box.
     *
     * @param visible indicates whether the popup should be visible
     */
    @Override
    public void setPopupVisible(boolean visible) {
        // One-shot suppression: the skipped call clears the flag instead of showing or hiding the
        // popup.
        if (!suppressPopup) {
            super.setPopupVisible(visible);
        } else {
            suppressPopup = false;
        }
    }

    /**
     * This handler contains the control code for
     * handling button selections
     */
    public boolean acceptsMouse(final MouseEvent e, final Object obj) {
        MoveRangeDocumentHandler opt = (MoveRangeDocumentHandler) obj;
        boolean b = selector.handleMouse(e, opt);
        // OR-assignment keeps the flag set until setPopupVisible clears it, so the return value
        // reflects that accumulated state, not just this event.
        suppressPopup |= b;
        return suppressPopup;
    }

    @Override
    public void setSelectedIndex(int index) {
        if (suppressPopup) {
            return;
        }
        super.setSelectedIndex(index);
    }

    /**
     * Looks only at the first selectable option after o. Given A(category 1, level 2) followed by
     * an unselectable item and then B(1, 2), it returns B; if B had level 3 it would return null
     * rather than keep searching.
     */
    private MoveRangeDocumentHandler findNextMatch(MoveRangeDocumentHandler o) {
        int index = indexOfItem(o);
        if (index < 0) {
            return null;
        }

        ComboBoxModel m = getModel();
        for (int i = index + 1; i < m.getSize(); ++i) {
            MoveRangeDocumentHandler opt = (MoveRangeDocumentHandler) m.getElementAt(i);
            if (!opt.isSelectable()) {
                continue;
            }
            return (opt.getCategory() != o.getCategory()) ? null :
                (opt.getLevel() == o.getLevel() ? opt : null);
        }
        return null;
    }

    /**
     * Compares by identity and returns getItemCount() when o is absent.
     */
    private int indexOfItem(MoveRangeDocumentHandler o) {
        int i = 0;
        while (i < getItemCount()) {
            MoveRangeDocumentHandler opt = getItemAt(i);
            if (opt == o) {
                break;
            }
            ++i;
        }
        return i;
    }

    static int indexOfItem(AccountDisplayCombo combo, MoveRangeDocumentHandler o) {
        return combo.indexOfItem(o);
    }

    static MoveRangeDocumentHandler findNextMatch(AccountDisplayCombo combo, MoveRangeDocumentHandler o) {
        return combo.findNextMatch(o);
    }
}
