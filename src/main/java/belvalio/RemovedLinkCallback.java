/*
 * Detaches a removed link from its parent, with special handling when the generic configuration
 * panel is visible. In that case the active page's tree selection is reset to the set's root and
 * the link is refreshed with the panel's selection path. With no sequence set the link then stays
 * attached, while with a sequence set it is still detached. Links without a parent are left
 * untouched.
 */
package belvalio;

import javax.swing.tree.TreePath;

import jutils.pattern.functor.Transformer2;

import feature.configure.panels.generic.GenericPanel;

class RemovedLinkCallback implements Transformer2<OrderDefaultLink, Void> {

	final OrderDefaultSet orderDefaultSet;

	RemovedLinkCallback(final OrderDefaultSet _orderDefaultSet) {
		orderDefaultSet = _orderDefaultSet;
	}

	@Override
	public Void
			apply(final OrderDefaultLink n) {

		final String gstrSeq = AbstractContent.getSequence();

		if (n.getParentLink() != null) {

			GenericPanel panel = orderDefaultSet.getControl().getConfigureManager().getPanels().getGenericPanel();

			if (gstrSeq != null || panel != null) {

				if (panel.isVisible()) {

					// The path is read before the tree selection is reset, so refreshNode receives
					// the selection from before the reset.
					TreePath currPath = OrderDefaultSet.selectionPathOf(orderDefaultSet, panel);

					orderDefaultSet.getControl().getWorkspace().getActivePage().getTree().getSelection().update(orderDefaultSet.getRootNode());
					orderDefaultSet.refreshNode(n, currPath, n);

					if (gstrSeq == null) {
						return null;
					}
				}
			}

			n.getParentLink().remove(n);

		}

		return null;
	}

}
