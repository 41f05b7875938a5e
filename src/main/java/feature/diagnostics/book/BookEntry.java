package feature.diagnostics.book;

import feature.diagnostics.DiagnosticNode;

import javax.swing.tree.TreeNode;

import jclient.BlotterComponent;

import jutils.StringUtils;

/**
 * Tree entry for a Book item
 *
 */
public class BookEntry extends DiagnosticNode
{
	private BlotterComponent item;

	/**
	 * A set label always selects the display name. Without one, the name is used only if it has
	 * text; otherwise the item's own toString() is used.
	 */
	@Override
	public String toString()
	{
		String name=item.getDisplayName();
		String label=BookNode.getLabel();
		boolean useName=(label==null)?StringUtils.hasText(name):true;
		return useName?name:item.toString();
	}

	/**
	 * Construct a Book entry
	 * @param node parent node
	 * @param item the book item
	 */
	protected BookEntry(TreeNode node, BlotterComponent item)
	{
		super(node);
		this.item=item;

	}

}
