/*
 * Holds a BookNode root in a DefaultTreeModel and defers every refresh to the Swing event thread
 * through BookRefreshTask, which reaches the root and model via the static getters.
 */
package feature.diagnostics.book;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

import jutils.StringUtils;

/**
 * A Panel for Book positions
 */
public class BookPanel extends DiagnosticPanel
{
	private BookNode root;
	private DefaultTreeModel model;

	public BookPanel()
	{
		root=new BookNode(null);
		String label=BookNode.getLabel();
		model=new DefaultTreeModel(root);
		setTreeModel(model);
		refresh();
		if(label!=null)StringUtils.setValid(StringUtils.isValid());
	}

	public void refresh()
	{
		// invokeLater only queues the task, so right after the constructor's refresh the tree is
		// still empty.
		SwingUtilities.invokeLater(new BookRefreshTask(this));
	}

	static BookNode getRoot(BookPanel panel)
	{
		return panel.root;
	}

	static DefaultTreeModel getModel(BookPanel panel)
	{
		return panel.model;
	}

}
