package com.ib.chart.charting.tooltip;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import com.ib.chart.execution.ExecutionSource;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The exchange part of a chart tooltip: the executions of the chart's contract at a time, under an exchanges header. */
class ExchangeTooltipTest {

    private static TwsChartSettings chart() {
        Contract2 contract = new Contract2(880202, "EXT" + System.nanoTime(), ColumnFilter.STOCK, "ISLAND", "USD");
        ClientContext.getInstance().getContractRegistry().register(contract);
        return new TwsChartSettings(TwsGraphSettings.forContract(contract), null, null, true, "t");
    }

    @Test
    void executionsOfTheChartContractAreListedUnderTheHeader() {
        ExecutionSource source = (c, x) -> "<pre>" + c.getSymbol() + "@" + x + "</pre>";
        TwsChartSettings settings = chart();
        String text = new ExchangeTooltip(settings, source).getToolTipText(60_000);
        String symbol = settings.getPrimarySettings().getContract().getSymbol();
        assertEquals("<pre><b>" + Tags.EXCHANGES.getLabel() + ":</b></pre><pre>" + symbol + "@60000</pre>", text);
    }

    @Test
    void noTimeNoSourceOrNoExecutionsGiveNoText() {
        TwsChartSettings settings = chart();
        assertEquals("", new ExchangeTooltip(settings, (c, x) -> "exec").getToolTipText(Long.MAX_VALUE));
        assertEquals("", new ExchangeTooltip(settings, null).getToolTipText(60_000));
        assertEquals("", new ExchangeTooltip(settings, (c, x) -> "").getToolTipText(60_000), "no header without lines");
    }
}
