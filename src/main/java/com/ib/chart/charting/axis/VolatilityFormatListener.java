package com.ib.chart.charting.axis;

import com.ib.chart.axis.Axes;
import com.ib.chart.axis.HighlightingAxis;
import com.ib.jolt.ref.Volatility.VolUnit;

import java.text.NumberFormat;

import javax.swing.SwingUtilities;

import jfix.VolType;

import talnozo.MarketRules;

import org.jfree.chart.axis.NumberAxis;

import trader.common.TooltipPaneListener;

/**
 * Keeps the volatility format of an axis in the volatility unit the user chose: when the unit
 * changes, an annualized axis gets the format and tick units of the new unit.
 */
class VolatilityFormatListener implements TooltipPaneListener.Listener {

    private final boolean annualized;
    private final MarketRules marketRules;
    private final NumberAxis axis;

    VolatilityFormatListener(boolean annualized, MarketRules marketRules, NumberAxis axis) {
        this.annualized = annualized;
        this.marketRules = marketRules;
        this.axis = axis;
    }

    @Override
    public void onVolatilityUnitChanged(VolType volType) {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(() -> onVolatilityUnitChanged(volType));
            return;
        }
        VolUnit unit = volType == VolType.ANNUAL ? VolUnit.PerYear : VolUnit.PerTradingDay;
        if (annualized) {
            // As when installed: without a format rule the axis keeps its current format.
            NumberFormat format = AxisTickUtils.getVolatilityFormat(marketRules, unit);
            if (format != null) {
                axis.setNumberFormatOverride(format);
                if (axis instanceof HighlightingAxis) {
                    ((HighlightingAxis) axis).setHighlightFormat(format);
                }
            }
        }
        axis.setStandardTickUnits(Axes.createVolatilityTickUnits(VolUnit.PerTradingDay, unit));
    }
}
