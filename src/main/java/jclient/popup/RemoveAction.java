package jclient.popup;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * The order popup's remove item: removes the finished orders from the order book.
 */
final class RemoveAction extends ActionBase {

	final OrderPopupMenu menu;

	RemoveAction(OrderPopupMenu menu, Tag tag) {
		super(tag);
		this.menu = menu;
	}

	@Override
	public void execute() {
		OrderPopupMenu.removeFinishedOrdersFor(menu);
	}
}
