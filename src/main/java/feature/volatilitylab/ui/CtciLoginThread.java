package feature.volatilitylab.ui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Text of a fixed date row. It is drawn in the row's light colour, so it follows the row's
 * selection.
 */
class CtciLoginThread extends JLabel {
    final DateRow owner;

    CtciLoginThread(DateRow owner, String text) {
        super(text);
        this.owner = owner;
    }

    @Override
    public Color getForeground() {
        // JLabel's constructor asks for the colour before owner is set.
        return owner != null ? DateRow.getLightColorOf(owner) : super.getForeground();
    }
}
