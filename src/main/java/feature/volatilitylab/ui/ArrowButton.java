/*
 * Gives the combo's popup toggle a down-pointing arrow whose colours are taken from the owning
 * combo each time they are asked for.
 */
package feature.volatilitylab.ui;

import java.awt.Color;

import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * Down arrow button of the combo, drawn in the combo's colours.
 */
class ArrowButton extends BasicArrowButton {
    final DateComboBox owner;

    ArrowButton(DateComboBox owner) {
        super(SwingConstants.SOUTH);
        this.owner = owner;
        // Pressing the button leaves keyboard focus where it was.
        setFocusable(false);
    }

    /**
     * Owner is still null while the superclass constructor runs, so the button's own colours are
     * used then.
     */
    @Override
    public Color getBackground() {
        return owner != null ? owner.getBackground() : super.getBackground();
    }

    @Override
    public Color getForeground() {
        return owner != null ? owner.getForeground() : super.getForeground();
    }
}
