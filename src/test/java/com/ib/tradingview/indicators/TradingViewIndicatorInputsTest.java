package com.ib.tradingview.indicators;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

/** Chart indicator settings turned into the web chart's input values, one per input name, in order. */
class TradingViewIndicatorInputsTest {

    private final TwsGraphSettings graph = new TwsGraphSettings(true);
    private final TwsIndicatorSettings st = graph.indicatorSettings();

    private static TwsIndicatorSettings sub(int avgLength, int signalLength) {
        TwsIndicatorSettings s = new TwsIndicatorSettings();
        s.setIntValue("avgLength", avgLength);
        s.setIntValue("signalLength", signalLength);
        return s;
    }

    @Test
    void priceOscillatorTakesItsLengthsFromTheSubSettingsInOrder() {
        st.subIndicators().add(sub(12, 0));
        st.subIndicators().add(sub(26, 9));
        assertEquals(List.of("12", "26"), TradingViewIndicatorInputs.getInputValues(TradingViewCommonIndicators.PO, graph));
    }

    @Test
    void sharedInputNamesReadTheSettingOfEachIndicator() {
        st.setIntValue("firstSmoothing", 25);
        st.setIntValue("secondSmoothing", 13);
        st.setIntValue("signalSmoothing", 7);
        st.setIntValue("slowEMAPeriod", 3);
        st.setIntValue("fastEMAPeriod", 10);
        assertEquals(List.of("25", "13", "7"), TradingViewIndicatorInputs.getInputValues(TradingViewCommonIndicators.TSI, graph));
        assertEquals(List.of("13", "25", "7"), TradingViewIndicatorInputs.getInputValues(TradingViewCommonIndicators.SMIEO, graph));
        assertEquals(List.of("3", "10"), TradingViewIndicatorInputs.getInputValues(TradingViewCommonIndicators.CHIOSC, graph));
    }

    @Test
    void kstReadsEachComponentsPeriodAndSmoothingThenTheSignal() {
        String[] components = {"FIRST", "SECOND", "THIRD", "FOURTH"};
        for (int i = 0; i < 4; i++) {
            st.setIntValue(components[i] + "_PERIOD", 10 + i);
            st.setIntValue(components[i] + "_SMOOTHING_PERIOD", 20 + i);
        }
        st.setIntValue("SIGNAL_PERIOD", 9);
        assertEquals(List.of("10", "11", "12", "13", "20", "21", "22", "23", "9"),
                TradingViewIndicatorInputs.getInputValues(TradingViewCommonIndicators.KST, graph));
    }
}
