/*
 * Builds a "Classic" hotkey menu from the actions and the classic item that a TapeMenuItems owner
 * supplies, adding entries only while TapeSearchBar's shared cache is null. refreshState copies
 * the owner's current enabled flag onto the classic item.
 */
package feature.tape.search;

import feature.tape.ui.TapeMenuItems;

import solleza.data.TapeFilterActionType;

import javax.swing.JMenuItem;

import pelbetec.HotkeyMenu;

import jutils.StringUtils;

class ClassicFilterMenu extends HotkeyMenu {

	public void refreshState() {
		classicItem.setEnabled(owner.isClassicItemEnabled());
	}

	private final TapeMenuItems owner;
	private final JMenuItem classicItem;

	private ClassicFilterMenu(final TapeMenuItems owner) {
		super("Classic");
		StringUtils[] guard = TapeSearchBar.getCache();

		this.owner = owner;
		classicItem = owner.getClassicItem();

		if (guard == null) {
			// The date-jump entry is left out when the owner's context hides it, while the price
			// filter and the classic item always follow in that order.
			if (!owner.getContext().isDateJumpHidden()) {
				add(new JMenuItem(owner.getAction(TapeFilterActionType.JUMP_TO_SPECIFIC_DATE_TIME)));
			}
			add(new JMenuItem(owner.getAction(TapeFilterActionType.FILTER_BY_PRICE)));
			add(classicItem);
		}
	}

}
