package feature.optionseries;

import veldaren.ExtendedComboBox;

/**
 * The combo box of a combo filter panel listing the combo modes an option series can be shown
 * in, in the font of the header's settings.
 */
class ComboFilterComboBox extends ExtendedComboBox {
    private static final long serialVersionUID = 1L;

    private final ComboFilterPanel panel;
    private final LinkLabel owner;

    ComboFilterComboBox(ComboFilterPanel panel, LinkLabel owner) {
        this.panel = panel;
        this.owner = owner;
        setFocusable(false);
        if (owner != null && owner.getState() != null && owner.getState().getFontType() != null) {
            setFont(owner.getState().getFontType().font());
        }
    }

    /** The panel showing the box. */
    ComboFilterPanel getPanel() {
        return panel;
    }

    /** The header the box filters for. */
    LinkLabel getOwner() {
        return owner;
    }
}
