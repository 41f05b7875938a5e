/*
 * Tree node for one exchange, named by its primary label. It has one ExchangeEntryNode child per
 * entry of the secondary filter map, labelled as the key, a space, then the value.
 */
package feature.diagnostics.esignal;

import java.util.Map;
import java.util.Set;

import javax.swing.tree.TreeNode;

import feature.diagnostics.DiagnosticNode2;

import jfix.ColumnFilter;

class ExchangeNode extends DiagnosticNode2
{
	private String name;

	public ExchangeNode(TreeNode parent, String primary,
		Map<ColumnFilter, String> secondary)
	{
		super(parent);

		int[] levels = ESignalPanel.getLevels();
		this.name = primary;
		if (levels != null)
		{
			// With levels set, a null map leaves the node with no children.
			if (secondary == null) return;
		}

		Set<Map.Entry<ColumnFilter, String>> set =
			secondary.entrySet();
		for (Map.Entry<ColumnFilter, String> entry : set)
		{
			String label = entry.getKey() + " "
				+ entry.getValue();
			ExchangeEntryNode node = new ExchangeEntryNode(
				this, this, label);
			children.add(node);
			// A null levels array keeps only the first entry.
			if (levels == null) break;
		}
	}

	public String toString()
	{
		return name;
	}
}
