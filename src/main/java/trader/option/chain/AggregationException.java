package trader.option.chain;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import feature.configure.plugins.generic.ConfigTreeNode;

import jclient.ClientContext;

import trader.action.ActionBase;
import trader.common.tag.Tags;

/**
 * The link of the quick stock entry note: opens the settings on the page of the quick stock
 * entry exchanges, over the window of the option chain panel.
 */
class AggregationException extends ActionBase {
    final OptionChainPanel panel;

    AggregationException(OptionChainPanel panel) {
        super(Tags.QUICK_STOCK_ENTRY_INFO);
        this.panel = panel;
    }

    @Override
    protected void perform(ActionEvent e) {
        ClientContext context = ClientContext.getInstance();
        if (context == null) {
            return;
        }
        Window owner = SwingUtilities.getWindowAncestor(panel);
        context.getSettingsDialog().open(ConfigTreeNode.QUICK_STOCK_ENTRY_EXCHANGES, owner);
    }
}
