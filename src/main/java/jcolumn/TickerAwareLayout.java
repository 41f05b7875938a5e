/*
 * Restores a layout and, when the ticker feature is enabled, puts column 2077 into it once per
 * settings, then records that it did so in the column settings.
 */
package jcolumn;

/**
 * Adds column 2077 to a restored layout once.
 */
final class TickerAwareLayout extends ColumnSetLayout {

	TickerAwareLayout(String clientLayout, int[] ids, int[] bids) {
		super(clientLayout, ids, bids);
	}

	@Override
	public Layout restoreLayout() {
		
		boolean debug = Column.isDebugMode();
		Layout layout = super.restoreLayout();
		boolean update = context().settings().columnSettings().isTickerColumnAdded();
		if (!debug) {
			// already added before
			if (update) {
				return layout;
			}
			// Outside debug mode the recorded flag turns every restore after the first into a
			// no-op, so a 2077 removed afterwards is not brought back.
			update = context().tickerFeature().isEnabled();
		}
		if (update) {
			TickerColumns cols = layout.tickerColumns();
			if (debug || !cols.hasColumn(2077)) {
				cols.restoreColumn(2077);
			}
			
			context().settings().columnSettings().setTickerColumnAdded(true);
		}

		return layout;
	}
	
}
