/*
 * Swing action that flips its FoldablePanel between expanded and collapsed by reading the current
 * state and setting the opposite.
 */
package trader.order.confirm;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleAction extends AbstractAction {
	final FoldablePanel owner;

	ToggleAction(final FoldablePanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(final ActionEvent arg0) {
		this.owner.setExpanded(!FoldablePanel.isExpanded(this.owner));
	}
}
