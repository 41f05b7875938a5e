package investment.portfolio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

/**
 * An action that switches drag and drop of the portfolio analysis on or off, after the state
 * of the check box or toggle button it is attached to.
 */
abstract class PortfolioToggleBase extends AbstractAction {
    private static final long serialVersionUID = 1L;

    PortfolioToggleBase(String name) {
        super(name);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        boolean enabled = e.getSource() instanceof AbstractButton
            ? ((AbstractButton) e.getSource()).isSelected()
            : !Boolean.TRUE.equals(getValue(SELECTED_KEY));
        putValue(SELECTED_KEY, enabled);
        setDragAndDropEnabled(enabled);
    }

    /** Switches drag and drop on or off. */
    protected abstract void setDragAndDropEnabled(boolean enabled);
}
