package feature.diagnostics.marketdata;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import feature.diagnostics.DiagnosticPanel;

/**
 * Diagnostics tree of the market data subscriptions still pending, one node per subscription.
 */
public class Flags
    extends DiagnosticPanel
{
    private final PendingSubscriptionsNode rootNode;
    private final DefaultTreeModel model;

    public Flags()
    {
        rootNode = new PendingSubscriptionsNode();
        model = new DefaultTreeModel(rootNode);
        setModel(model);
        refresh();
    }

    /** Reloads the pending subscriptions on the Swing event thread. */
    public void refresh()
    {
        SwingUtilities.invokeLater(new NodeRefresher(this));
    }

    static PendingSubscriptionsNode getRootNode(Flags panel)
    {
        return panel.rootNode;
    }

    static DefaultTreeModel getTreeModel(Flags panel)
    {
        return panel.model;
    }
}
