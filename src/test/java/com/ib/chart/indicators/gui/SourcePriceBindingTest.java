package com.ib.chart.indicators.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.support.gui.Converter;
import com.ib.support.indicator.Checks;
import com.ib.support.indicator.IndicatorSourcePrice;

import belvalio.chart.TwsGraphSettings;

import jclient.Contract2;
import jfix.ColumnFilter;

import solleza.settings.BidAskSettings;
import solleza.settings.SourcePrice;

/** The indicator dialog's price source binding reads and sets the source the panel's combo shows. */
class SourcePriceBindingTest {

    @Test
    void keptSourceIsReadFromTheComboAndPutBack() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setContract(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        graph.setSourcePrice(SourcePrice.MIDPOINT);
        ContractSourcePanel panel = new ContractSourcePanel(graph, null, false);
        assertSame(BidAskSettings.MIDPOINT_PRICE, panel.getSource());

        Checks<IndicatorSourcePrice> binding = panel.createPriceBinding();
        Converter<IndicatorSourcePrice> kept = binding.createPriceState();
        assertEquals(IndicatorSourcePrice.MIDPOINT, kept.getValue());

        binding.setPrice(IndicatorSourcePrice.BID);
        assertSame(BidAskSettings.BID_PRICE, panel.getSource());
        assertEquals(IndicatorSourcePrice.BID, binding.createPriceState().getValue());

        kept.apply();
        assertSame(BidAskSettings.MIDPOINT_PRICE, panel.getSource());
    }
}
