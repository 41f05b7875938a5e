/*
 * Strike column variant owned by a SeriesTableModel. It reads its font type from the model owner's
 * settings and decides highlighting from the model's trader.
 */
package feature.optionseries;

import feature.font.FontType;
import feature.optionseries.trader.SeriesTrader;

import jcolumn.Column;

class OptionSeriesTwinColumnModel$1 extends OptionSeriesStrikeColumn {

	OptionSeriesTwinColumnModel$1(SeriesTableModel model, Column paramColumn) {
		super(paramColumn);
		this.model = model;
	}

	final SeriesTableModel model;

	@Override
	protected FontType getFontType() {
		return SeriesTableModel.accessOwner(this.model).getSettings()
				.getFontType();
	}

	@Override
	public boolean isHighlightEnabled() {
        // The type check uses accessTrader, but the enabled and read-only state come from
        // accessCurrentTrader. With getResources() non-null, highlighting is on for a SeriesTrader
        // that is enabled or whose config is not read-only. With getResources() null, it is on for
        // any SeriesTrader.
        boolean isSentinelEnabled = OptionSeriesPanel.getResources() != null;
        boolean r = false;
        boolean isTrader = SeriesTableModel.accessTrader(this.model) instanceof SeriesTrader;
        if (isSentinelEnabled){
        	if (isTrader){
        		SeriesTrader localTwoSidesTrader = SeriesTableModel.accessCurrentTrader(this.model);
        		r = localTwoSidesTrader.isEnabled();
        		if (!localTwoSidesTrader.getConfig().isReadOnly()){
        			r = true;
        		}
        	}
        	isTrader = r;
        }

		return isTrader;
	}
}
