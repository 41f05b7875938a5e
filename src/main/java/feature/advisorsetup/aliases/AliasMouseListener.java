package feature.advisorsetup.aliases;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Passes clicks on the alias table to the table's own click handling.
 */
final class AliasMouseListener extends MouseAdapter {

	private final AliasTable table;

	AliasMouseListener(AliasTable table) {
		this.table = table;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		AliasTable.dispatchMouse(table, e);
	}
}
