package trader.option.chain;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.action.WindowAction;

/**
 * Link handler of the quick stock entry note: a click on its link runs the window action,
 * with the panel as the event source.
 */
class QuickStockLinkHandler implements ActionListener {
    final OptionChainPanel panel;
    final WindowAction action;

    QuickStockLinkHandler(OptionChainPanel panel, WindowAction action) {
        this.panel = panel;
        this.action = action;
    }

    public void actionPerformed(ActionEvent event) {
        if (action != null && action.isEnabled()) {
            action.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, event.getActionCommand()));
        }
    }
}
