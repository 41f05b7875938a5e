package feature.optionseries;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The cancel button of the strategy popup: it runs the cancel action, which closes the popup and
 * drops the strategy's quantities.
 */
class CancelButton extends JButton {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel owner;

    CancelButton(OptionStrategySelectionPanel owner, Font font, Action action) {
        super(action);
        this.owner = owner;
        setFont(font);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
    }
}
