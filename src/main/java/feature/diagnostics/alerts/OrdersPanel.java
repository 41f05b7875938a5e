/*
 * Builds a Swing tree model rooted at an OrdersNode and fills it on the calling thread in the
 * constructor; each refresh repopulates the whole tree.
 */
package feature.diagnostics.alerts;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

/**
 * A Panel for Orders
 */
public class OrdersPanel extends DiagnosticPanel
{

    private OrdersNode root;
    private DefaultTreeModel model;

    public OrdersPanel()
    {
        int[] flags=OrdersNode.getFlags();
        root = new OrdersNode();
        model = new DefaultTreeModel(root);
        setTreeModel(model);
        refresh();
        if(flags==null)StringUtils.setValid(StringUtils.isValid());
    }

	public void refresh()
	{
		// populate runs synchronously, and nodeStructureChanged then makes the tree reload the
		// root's rebuilt children.
		root.populate();
		model.nodeStructureChanged(root);
	}

}
