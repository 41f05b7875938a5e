/*
 * Table bound to an OptionSeriesPanel, whose font type it uses. Before its popup is handled, it
 * may clear the selection in the panel's secondary table. That happens only when getResources() is
 * non-null, a secondary table exists and Control is not held. The superclass popup handling runs
 * in every case, after any clearing.
 */
package feature.optionseries;

import feature.font.FontType;
import feature.optionchain.ui.ChainViewConfig;

import java.awt.event.MouseEvent;

import jcolumn.Layout;

import trader.option.OptionContext;
import trader.option.data.OptionDataRowView;
import trader.option.data.OptionDataTableView;

class OptionSeriesTabablePanel$4 extends OptionSeriesTable {

	OptionSeriesTabablePanel$4(OptionSeriesPanel panel, OptionContext paramOptionContext, OptionDataRowView paramOptionDataRowView,
			OptionDataTableView paramOptionDataTableView,
			OptionSeriesWindowOwner paramOptionSeriesWindowOwner,
			Layout paramLayout, ChainViewConfig paramE,
			OptionSeriesModel paramOptionSeriesModel) {
		super(paramOptionContext, paramOptionDataRowView,
				paramOptionDataTableView, paramOptionSeriesWindowOwner,
				paramLayout, paramE, paramOptionSeriesModel);
		this.panel = panel;
	}

	final OptionSeriesPanel panel;

	@Override
	public FontType getFontType() {
		return this.panel.getFontType();
	}

	@Override
	protected void onPopupTrigger(MouseEvent paramMouseEvent) {
		boolean sentinel = OptionSeriesPanel.getResources() != null;
		OptionSeriesTabablePanel$4  o =  this;
		if(sentinel){
		// The null check lets the popup proceed when the panel has no secondary table. Holding
		// Control leaves that table's selection intact.
		if ((o.panel.getSecondaryTable() != null) &&
				(!paramMouseEvent.isControlDown())) {
			this.panel.getSecondaryTable().twinModel().clearSelection();
		}
		}
		super.onPopupTrigger(paramMouseEvent);
	}
}
