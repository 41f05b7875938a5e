package feature.performance.portfolio;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Selects the whole text of the reference contract field when it gains focus, so typing replaces
 * it; the selection is dropped on leaving.
 */
class ContractFocusListener extends FocusAdapter {
    private final PortfolioModel panel;
    private final JTextField textField;

    ContractFocusListener(PortfolioModel panel, JTextField textField) {
        this.panel = panel;
        this.textField = textField;
    }

    @Override
    public void focusGained(FocusEvent e) {
        SwingUtilities.invokeLater(textField::selectAll);
    }

    @Override
    public void focusLost(FocusEvent e) {
        textField.select(0, 0);
        panel.repaint();
    }
}
