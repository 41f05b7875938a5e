package feature.diagnostics.marketdata;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import feature.diagnostics.DiagnosticPanel;

/**
 * Diagnostics tree of the latest quote of each top contract, in sorted order.
 */
public class RendererShapeSelector
    extends DiagnosticPanel
{
    private final SortedDataMapNode rootNode;
    private final DefaultTreeModel model;

    public RendererShapeSelector()
    {
        rootNode = new SortedDataMapNode();
        model = new DefaultTreeModel(rootNode);
        setModel(model);
        refresh();
    }

    /** Reloads the quotes on the Swing event thread. */
    public void refresh()
    {
        SwingUtilities.invokeLater(new OwnerRefresher(this));
    }

    /** Expands the tree down to the level. */
    public void setLevel(int level)
    {
        setDepth(level);
    }

    static SortedDataMapNode getRootNode(RendererShapeSelector panel)
    {
        return panel.rootNode;
    }

    static DefaultTreeModel getTreeModel(RendererShapeSelector panel)
    {
        return panel.model;
    }
}
