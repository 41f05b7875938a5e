/*
 * Reacts to presses on the owner panel's symbol tree by acting on the node under the pointer:
 * checkable nodes toggle, and expiry nodes also add or remove their expiry in the panel;
 * underlying, XML, expiry month and basket nodes point the editor or basket panel at the matching
 * data.
 */
package com.ib.nia.omed.view;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.TreePath;

import com.ib.nia.omed.model.basket.BasketCache;
import com.ib.nia.omed.model.basket.BasketComposition;
import com.ib.nia.omed.model.control.CheckableTreeNode;
import com.ib.nia.omed.model.hierarchy.ExpiryMonthNode;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.omed.model.hierarchy.UnderlyingNode;
import com.ib.nia.omed.model.hierarchy.XmlNode;

/**
 * Listener for the all symbols tree.
 */
class TreeMouseListener extends MouseAdapter {

	private TreeMouseListener(LeftPanel leftPanel) {
		this.owner = leftPanel;
	}

	/**
	 * use owner reference to call parent's methods and fields
	 */
	final LeftPanel owner;

	@Override
	public void mousePressed(final MouseEvent e) {
		int selRow = LeftPanel.treeOf(owner).getRowForLocation(e.getX(), e.getY());
		TreePath selPath = LeftPanel.treeOf(owner).getPathForLocation(e.getX(), e.getY());

		// getRowForLocation gives -1 when the press misses every row, so nothing changes and only
		// the repaint below runs.
		if (selRow != -1) {
			Object[] nodes = selPath.getPath();
			if (nodes != null) {
				// The last path element is the node that was pressed.
				Object node = nodes[nodes.length - 1];
				if (node != null) {

					if (node instanceof CheckableTreeNode) {

						CheckableTreeNode checkNode = (CheckableTreeNode) node;
						if (checkNode.isChecked()) {
							checkNode.setChecked(false);
							if (checkNode instanceof ExpiryNode) {
								ExpiryNode o = (ExpiryNode) node;
								LeftPanel.removeExpiry(owner, o.getExpiry());
							}
						} else {
							checkNode.setChecked(true);
							if (checkNode instanceof ExpiryNode) {
								ExpiryNode o = (ExpiryNode) node;
								LeftPanel.addExpiry(owner, o.getExpiry());
							}
						}
					} else if (node instanceof UnderlyingNode) {
						UnderlyingNode underlying = (UnderlyingNode) node;
						LeftPanel.setSelectedUnderlying(owner, underlying);
						LeftPanel.editorOf(owner).setUnderlying(underlying);
					}

					// This second chain runs after the first, so a node matching a type in each is
					// handled by both.
					if (node instanceof XmlNode) {
						XmlNode xmlNode = (XmlNode) node;
						LeftPanel.editorOf(owner).setUnderlying(xmlNode.findGroup());
					} else if (node instanceof BasketComposition) {
						BasketComposition bc = (BasketComposition) node;
						// The composition shown is looked up in the cache by the node's conid, not
						// taken from the node itself, then the panel is shown and the owner
						// refreshed.
						LeftPanel.basketPanelOf(owner).setComposition(BasketCache
								.getInstance().getComposition(bc.getConid()));
						LeftPanel.basketPanelOf(owner).setVisible(true);
						owner.refresh();
					} else if (node instanceof ExpiryMonthNode) {
						ExpiryMonthNode expiryNode = (ExpiryMonthNode) node;
						UnderlyingNode underlying = expiryNode.getParent()
								.getUnderlying();
						LeftPanel.editorOf(owner).setUnderlying(underlying);
					}

				}
			}

			LeftPanel.treeOf(owner).revalidate();
		}

		LeftPanel.treeOf(owner).repaint();

	}
}
