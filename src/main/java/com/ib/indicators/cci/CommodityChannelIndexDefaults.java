package com.ib.indicators.cci;

import com.ib.indicators.IndicatorSettings;
import com.ib.support.gui.EdtTask;

/**
 * Parameter editor of the commodity channel index: the number of bars it is computed over, by
 * default the period of the indicator's default settings.
 */
public class CommodityChannelIndexDefaults extends EdtTask<IndicatorSettings> {

    public CommodityChannelIndexDefaults(CommodityChannelIndexIndicator indicator) {
        super(indicator.getPeriod());
    }
}
