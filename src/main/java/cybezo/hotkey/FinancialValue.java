package cybezo.hotkey;

import com.ib.chart.charting.Chart;
import com.ib.chart.trader.ChartTrader;

import pelbetec.HotkeyMgr;
import pelbetec.selection.HotkeySelection;

/**
 * The hotkeys of a chart trader: they act on what is selected in its chart and are handled by the
 * trader's hotkey manager.
 */
public class FinancialValue {

    private final ChartTrader trader;
    private final Chart chart;

    public FinancialValue(ChartTrader trader, Chart chart) {
        this.trader = trader;
        this.chart = chart;
    }

    public ChartTrader getTrader() {
        return trader;
    }

    public Chart getChart() {
        return chart;
    }

    /** The selection the hotkeys act on: the chart's. */
    public HotkeySelection getSelectionProvider() {
        return chart.getSelectionProvider();
    }

    /** The manager the hotkeys are registered with: the trader's. */
    public HotkeyMgr getHotkeyMgr() {
        return trader.getHotkeyMgr();
    }
}
