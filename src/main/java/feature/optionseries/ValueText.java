package feature.optionseries;

import javax.swing.JLabel;

/** The value of an expiry row (the legs' ratio), centred under the title, in the row's font. */
class ValueText extends JLabel {
    private static final long serialVersionUID = 1L;

    private final ExpiryRowPanel row;

    ValueText(ExpiryRowPanel row) {
        this.row = row;
        setHorizontalAlignment(CENTER);
        setOpaque(false);
    }

    @Override
    public java.awt.Font getFont() {
        return row != null && row.getFont() != null ? row.getFont() : super.getFont();
    }
}
