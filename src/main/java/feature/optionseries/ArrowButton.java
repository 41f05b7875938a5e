package feature.optionseries;

import java.awt.Font;

import javax.swing.JButton;

import trader.common.Icons;

/**
 * The drop-down arrow beside the strategy button of the quick order bar; it opens the same
 * strategy menu.
 */
class ArrowButton extends JButton {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel owner;

    ArrowButton(OptionStrategySelectionPanel owner, Icons icon, Icons pressedIcon, Font font) {
        super(icon.getIcon());
        this.owner = owner;
        setPressedIcon(pressedIcon.getIcon());
        setFont(font);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
    }
}
