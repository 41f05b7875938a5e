/*
 * Named tree node with one Level1ClassContractNode child per contract in the given collection;
 * Level2ExchangeNode builds one for each subscribed symbol.
 */
package feature.diagnostics.esignal;

import java.util.Collection;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import jclient.Contract2;

public class Level1ClassGroup extends DiagnosticNode2
{
	private String name;

	public Level1ClassGroup(TreeNode parent, String name,
		Collection<Contract2> c)
	{
		super(parent);

		int[] levels = ESignalPanel.getLevels();
		this.name = name;
		if (levels != null)
		{
			// With levels set, a null collection leaves the node with no children.
			if (c == null) return;
		}

		for (Contract2 entry : c)
		{
			Level1ClassContractNode node = new Level1ClassContractNode(
				this, this, entry);

			children.add(node);
			// A null levels array keeps only the first contract.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return name;
	}
}
