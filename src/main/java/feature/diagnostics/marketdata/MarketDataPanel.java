/*
 * Diagnostic panel for market data decisions. refresh reloads the decisions tree on the calling
 * thread, notifies the model and sets the shown depth.
 */
package feature.diagnostics.marketdata;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.tree.DefaultTreeModel;

public class MarketDataPanel
    extends DiagnosticPanel
{
    public MarketDataPanel()
    {
        this.root = new UserDecisionsNode();
        this.model = new DefaultTreeModel(root);
        setModel(model);
        refresh();
    }

    //
    // Operations.
    //

    public void refresh()
    {
        root.reload();
        model.nodeStructureChanged(root);
        // The depth is fixed at 2 and is not computed from the tree.
        setDepth(2);
    }

    private UserDecisionsNode root;
    private DefaultTreeModel model;
}
