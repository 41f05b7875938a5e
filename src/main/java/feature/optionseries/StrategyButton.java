package feature.optionseries;

import java.awt.Font;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * The button of the quick order bar that names the chosen strategy and opens the strategy menu.
 * It shows the prompt in the plain font and a chosen strategy in the selection font.
 */
class StrategyButton extends JButton {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel owner;
    private final Font plainFont;
    private final Font selectionFont;

    StrategyButton(OptionStrategySelectionPanel owner, Font plainFont, Action action, Font selectionFont) {
        super(action);
        this.owner = owner;
        this.plainFont = plainFont;
        this.selectionFont = selectionFont;
        setFont(plainFont);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setHorizontalTextPosition(LEFT);
    }

    /** A chosen strategy (any text but the prompt) is shown in the selection font. */
    @Override
    public void setText(String text) {
        super.setText(text);
        if (plainFont != null && selectionFont != null) {
            boolean prompt = text == null || text.equals(trader.common.tag.Tags.SELECT_STRATEGY.getText());
            setFont(prompt ? plainFont : selectionFont);
        }
        setToolTipText(text);
    }
}
