package com.ib.chart.indicators.gui;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import com.ib.support.gui.ControlState;
import com.ib.support.indicator.InputPrice;

import belvalio.chart.TwsGraphSettings;

import solleza.settings.BidAskSettings;
import solleza.settings.SourcePrice;

/** The indicator dialog's input price and price source choices: restored from the graph, kept and put back, saved. */
class IndicatorInputPanelsTest {

    @Test
    void inputPriceIsRestoredKeptAndSaved() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setInputPriceIndex(2);
        InputPricePanel panel = new InputPricePanel(graph, false);

        // The saved choice is restored and the kept state holds its price.
        ControlState<InputPrice> kept = panel.createPriceState();
        assertEquals(InputPrice.SOURCE_LOW, kept.getValue());

        // Another choice is made, then the kept state is put back.
        panel.setPrice(InputPrice.SOURCE_VWAP);
        assertEquals(InputPrice.SOURCE_VWAP, panel.createPriceState().getValue());
        kept.apply();
        assertEquals(InputPrice.SOURCE_LOW, panel.createPriceState().getValue());

        // Saving stores the choice's position in the graph.
        panel.setPrice(InputPrice.SOURCE_CLOSE);
        TwsGraphSettings saved = new TwsGraphSettings(true);
        panel.saveSettings(saved);
        assertEquals(3, saved.getInputPriceIndex());
    }

    @Test
    void sourceFallsBackToWhatTheContractOffers() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setSourcePrice(SourcePrice.TRADES);
        ContractSourcePanel panel = new ContractSourcePanel(graph, null, false);
        assertSame(BidAskSettings.TRADES_PRICE, panel.getSource());

        // Without a contract only trades are offered, so a midpoint graph shows the trades.
        graph.setSourcePrice(SourcePrice.MIDPOINT);
        ContractSourcePanel other = new ContractSourcePanel(graph, null, false);
        assertSame(BidAskSettings.TRADES_PRICE, other.getSource());

        other.setControlsEnabled(false);
        assertFalse(other.createPriceBinding().isControlEnabled());
    }

    @Test
    void withLegacyModeOffAChartWithoutAlertSettingsKeepsItsOwnSource() {
        TwsGraphSettings graph = new TwsGraphSettings(true);
        graph.setSourcePrice(SourcePrice.TRADES);
        ContractSourcePanel.setLegacyMode(false);
        try {
            assertSame(BidAskSettings.TRADES_PRICE, new ContractSourcePanel(graph, null, false).getSource());
        } finally {
            ContractSourcePanel.setLegacyMode(true);
        }
    }

    @Test
    void inModernModeShownControlsReadAsVisible() {
        ContractSourcePanel.setLegacyMode(false);
        try {
            InputPricePanel panel = new InputPricePanel(null, false);
            panel.setControlVisible(true);
            assertTrue(panel.isControlVisible());
        } finally {
            ContractSourcePanel.setLegacyMode(true);
        }
    }
}
