package feature.diagnostics.contracts;

import feature.diagnostics.DiagnosticPanel;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * A panel to display contracts diagnostics information
 *
 */
public class ContractsPanel extends DiagnosticPanel
{
	/**
	 * Field initializers run before the constructor body, so root and model exist when refresh()
	 * is called.
	 */
	private ContractsRootNode root = new ContractsRootNode(null);

	private DefaultTreeModel model = new DefaultTreeModel(root);

	public ContractsPanel()
	{
		setTreeModel(model);
		refresh();
	}
	/**
	 * Populating contracts model */
	public void refresh()
	{
        SwingUtilities.invokeLater(new ContractsRefreshTask(this));
	}

	static ContractsRootNode getRoot(ContractsPanel panel)
	{
		return panel.root;
	}

	static DefaultTreeModel getModel(ContractsPanel panel)
	{
		return panel.model;
	}

	/**
	 * Sets the labels
	 * @param value new labels
	 */
	public static void setLabels(String[] value)
	{
		labels=value;
	}

	/**
	 * Gets the labels
	 * @return current labels
	 */
	public static String[] getLabels()
	{
		return labels;
	}

	/**
	 * Initializer using {@link #setLabels(String[])}
	 */
	static
	{
		// labels is null at class load, so this block leaves it null. Contract lists stay complete
		// until setLabels assigns a non-null array.
		String[] current=ContractsPanel.getLabels();
		if(current!=null)setLabels(new String[3]);
	}
	
	private static String[] labels;

}
