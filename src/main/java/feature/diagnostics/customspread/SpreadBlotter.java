package feature.diagnostics.customspread;

import jclient.BlotterComponent;

import jcolumn.LayoutKeys;

import jtable.layout.ColumnResizeStrategy;

/**
 * The page the spread renderer draws a spread's legs in: a blotter with the columns of the layout
 * saved under the key.
 */
class SpreadBlotter extends BlotterComponent {
	private final SpreadTreeRenderer owner;

	SpreadBlotter(SpreadTreeRenderer owner, LayoutKeys key, ColumnResizeStrategy strategy, boolean floatingTable) {
		super(key.getName(), strategy, floatingTable);
		this.owner = owner;
	}

	SpreadTreeRenderer getRenderer() {
		return owner;
	}
}
