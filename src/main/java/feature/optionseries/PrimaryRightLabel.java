package feature.optionseries;

import trader.common.Icons;

/**
 * The expand icon of an expiry row whose drill-down is on: drawn as the primary action, with the
 * hand cursor.
 */
class PrimaryRightLabel extends PlainRightLabel {
    private static final long serialVersionUID = 1L;

    PrimaryRightLabel(ExpiryRowPanel row, Icons icon) {
        super(row, icon);
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.HAND_CURSOR));
    }
}
