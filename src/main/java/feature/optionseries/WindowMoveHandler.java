package feature.optionseries;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Follows the window the quick order bar is in: the strategy popup is placed against the window,
 * so it closes when the window moves or changes size.
 */
class WindowMoveHandler extends ComponentAdapter {

    final OptionStrategySelectionPanel owner;

    WindowMoveHandler(OptionStrategySelectionPanel owner) {
        this.owner = owner;
    }

    @Override
    public void componentMoved(ComponentEvent e) {
        owner.resetChainView();
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.resetChainView();
    }
}
