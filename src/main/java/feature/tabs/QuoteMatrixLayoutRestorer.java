package feature.tabs;

import java.util.function.Consumer;

import feature.watchlist.WatchlistContainer;

import jcolumn.Layout;
import jcolumn.LayoutKeys;

import belvalio.WindowConfiguration;

import mivalia.parser.DomNodeWrapper;

import trader.qx.QuoteMatrixLayoutMgr;

/**
 * Creates the custom layout a predefined quote matrix tab asks for once its window configuration
 * is restored: a copy of the layout the page had (its window name), or of the template when there
 * is none, named after the generated layout name and showing the columns of the Layout node.
 */
class QuoteMatrixLayoutRestorer implements Consumer<WindowConfiguration> {
	final QuoteMatrixBuilder builder;
	final String layoutName;
	final DomNodeWrapper layoutNode;
	final String windowName;

	QuoteMatrixLayoutRestorer(QuoteMatrixBuilder builder, String layoutName, DomNodeWrapper layoutNode, String windowName) {
		this.builder = builder;
		this.layoutName = layoutName;
		this.layoutNode = layoutNode;
		this.windowName = windowName;
	}

	@Override
	public void accept(WindowConfiguration configuration) {
		QuoteMatrixLayoutMgr manager = WatchlistContainer.getInstance().getLayoutManager();
		// created once; a layout already made under the generated name is kept
		if (manager.findLayout(layoutName) != null) {
			return;
		}
		Layout base = manager.findLayout(windowName);
		Layout layout;
		if (base != null) {
			layout = base.copy();
		} else {
			layout = LayoutKeys.INSTANCE.templateLayout().createLayout();
			WatchlistContainer.configureLayout(layout);
		}
		layout.setName(layoutName);
		int[] columns = columnIds(layoutNode);
		if (columns.length > 0) {
			layout.getColumns().removeAllElements();
			layout.getColumns().addColumns(columns, true);
		}
		manager.add(layout);
		TabUtils.logger().info(String.format("Watchlist Restorator: created layout '%s' for window '%s'", layoutName,
				configuration == null ? windowName : configuration.getName()));
	}

	/** The colId of every Column child of the Layout node, in document order; malformed ids are skipped. */
	private static int[] columnIds(DomNodeWrapper layout) {
		return layout.getChildrenNamed("Column").stream()
				.map(column -> column.getAttribute("colId"))
				.filter(id -> id != null && id.trim().matches("-?\\d+"))
				.mapToInt(id -> Integer.parseInt(id.trim()))
				.toArray();
	}
}
