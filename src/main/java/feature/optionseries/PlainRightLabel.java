package feature.optionseries;

import javax.swing.JLabel;

import trader.common.Icons;

/** The expand icon at the right of an expiry row that can be drilled into. */
class PlainRightLabel extends JLabel {
    private static final long serialVersionUID = 1L;

    private final ExpiryRowPanel row;

    PlainRightLabel(ExpiryRowPanel row, Icons icon) {
        super(icon.getIcon());
        this.row = row;
        setOpaque(false);
    }

    /** The row the label belongs to. */
    ExpiryRowPanel getRow() {
        return row;
    }
}
