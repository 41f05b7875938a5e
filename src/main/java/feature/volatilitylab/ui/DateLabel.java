package feature.volatilitylab.ui;

import java.awt.Color;

import javax.swing.JLabel;

/**
 * Text part of the combo. It takes the combo's colours, so it follows the row's selection colour.
 */
class DateLabel extends JLabel {
    final DateComboBox owner;

    DateLabel(DateComboBox owner) {
        this.owner = owner;
    }

    @Override
    public Color getBackground() {
        // JLabel's constructor asks for colours before owner is set.
        return owner != null ? owner.getBackground() : super.getBackground();
    }

    @Override
    public Color getForeground() {
        return owner != null ? owner.getForeground() : super.getForeground();
    }
}
