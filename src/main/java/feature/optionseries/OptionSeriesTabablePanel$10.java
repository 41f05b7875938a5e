/*
 * Stacked-view table for an OptionSeriesPanel. It takes its font type from the panel and reports
 * itself as the stacked view table. On a popup trigger with getResources() non-null, it clears the
 * primary table's selection unless Control is held, then lets the superclass handle the popup.
 * With getResources() null, the trigger is ignored entirely.
 */
package feature.optionseries;

import feature.font.FontType;
import feature.optionchain.ui.ChainViewConfig;

import java.awt.event.MouseEvent;

import jcolumn.Layout;

import trader.option.OptionContext;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;

class OptionSeriesTabablePanel$10 extends OptionSeriesTable {

	OptionSeriesTabablePanel$10(OptionSeriesPanel panel, OptionContext paramOptionContext, OptionDataRowView paramOptionDataRowView,
			OptionDataTableView paramOptionDataTableView,
			OptionSeriesWindowOwner paramOptionSeriesWindowOwner,
			Layout paramLayout, ChainViewConfig paramE,
			OptionSeriesModel paramOptionSeriesModel) {
		super(paramOptionContext, paramOptionDataRowView,
				paramOptionDataTableView, paramOptionSeriesWindowOwner,
				paramLayout, paramE, paramOptionSeriesModel);
		this.panel = panel;
	}

	/**
	 * Supplies both the font type and the primary table whose selection is cleared.
	 */
	final OptionSeriesPanel panel;

	@Override
	public FontType getFontType() {
		return this.panel.getFontType();
	}

	@Override
	public boolean isStackedViewTable() {
		return true;
	}

	@Override
	protected void onPopupTrigger(MouseEvent paramMouseEvent) {
		boolean sentinel = OptionSeriesPanel.getResources() != null;
		if(sentinel){

		// Holding Control keeps the primary table's selection, so both tables can hold a selection
		// when the popup opens.
		if (!paramMouseEvent.isControlDown())
			this.panel.getPrimaryTable().twinModel().clearSelection();
		super.onPopupTrigger(paramMouseEvent);
		}
	}

}
