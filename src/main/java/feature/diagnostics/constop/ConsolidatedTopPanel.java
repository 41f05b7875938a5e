/*
 * Wraps a ConsolidatedTopNode in a DefaultTreeModel and queues each refresh on the Swing event
 * thread via ConsolidatedTopRefreshTask, which uses the static getters.
 */
package feature.diagnostics.constop;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

public class ConsolidatedTopPanel extends DiagnosticPanel
{
    private ConsolidatedTopNode root;
    private DefaultTreeModel model;
	
    public ConsolidatedTopPanel()
	{
		super();
		int flag = NativeTopNode.getFlag();
		root = new ConsolidatedTopNode(null);
        model = new DefaultTreeModel(root);
        this.setTreeModel(model); 
        refresh();
        if (!StringUtils.isValid())
        {
            // When StringUtils.isValid is false, NativeTopNode's shared flag becomes one more than
            // the value read at the start (for example, 0 becomes 1). This changes how many
            // children later populate calls add.
            flag++;
            NativeTopNode.setFlag(flag);
        }
	}
    
	public void refresh()
	{
		SwingUtilities.invokeLater(new ConsolidatedTopRefreshTask(this));
	}

	static ConsolidatedTopNode getRoot(ConsolidatedTopPanel panel)
	{
		return panel.root;
	}

	static DefaultTreeModel getModel(ConsolidatedTopPanel panel)
	{
		return panel.model;
	}
}
