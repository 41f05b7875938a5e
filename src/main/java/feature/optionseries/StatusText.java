package feature.optionseries;

import javax.swing.JLabel;

/** The status indicator of an expiry row, shown for the first series; its row sets its colour. */
class StatusText extends JLabel {
    private static final long serialVersionUID = 1L;

    private final ExpiryRowPanel row;

    StatusText(ExpiryRowPanel row) {
        this.row = row;
        setOpaque(false);
    }

    /** The indicator takes the row's font. */
    @Override
    public java.awt.Font getFont() {
        return row != null && row.getFont() != null ? row.getFont() : super.getFont();
    }
}
