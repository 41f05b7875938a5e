package feature.tabs;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.ChartWindowContent;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;
import cybezo.settings.HotButtonStatus;
import mivalia.parser.DomNodeWrapper;
import solleza.data.TimeScale;
import solleza.settings.Bars;

/** Building a predefined chart window from its ChartWindow element: period, toolbar, lines, indicators, comparisons and title. */
class ChartTabBuilderTest {

    private final ChartTabBuilder builder = new ChartTabBuilder(new TabUtils());

    private ChartWindowContent build(String xml) {
        return (ChartWindowContent) builder.build(DomNodeWrapper.parseString(xml), new TabContext("t")).getValue();
    }

    private static TwsChartSettings chart(ChartWindowContent c) {
        return c.getCharts().getList().get(0);
    }

    private static List<TwsGraphSettings> lines(ChartWindowContent c) {
        return new ArrayList<>(chart(c).getGraphs().values());
    }

    @Test
    void aTimePeriodOfCountAndPluralScaleIsUsedInsteadOfTheAutomaticOne() {
        ChartWindowContent c = build("<ChartWindow timePeriod=\"2 weeks\" hotButtonStatus=\"Hidden\"/>");
        TwsChartSettings s = chart(c);
        assertFalse(s.isAutoTimePeriod());
        assertEquals(2, s.getTimePeriod().getCount());
        assertSame(TimeScale.WEEK, s.getTimePeriod().getUnit());
        assertEquals(HotButtonStatus.HIDDEN, c.getCharts().getHotButtonStatus());
        ChartWindowContent plain = build("<ChartWindow/>");
        assertTrue(chart(plain).isAutoTimePeriod());
        assertEquals(HotButtonStatus.TOOLBAR, plain.getCharts().getHotButtonStatus());
        assertEquals(1, lines(plain).size()); // only the main line
        assertFalse(lines(plain).get(0).isComparing());
    }

    @Test
    void theMainLineIsDrawnAsTheElementSays() {
        TwsGraphSettings line = lines(build("<ChartWindow howToShow=\"line\" candles=\"true\"/>")).get(0);
        assertSame(Bars.LINE, line.getHowToShow());
        assertTrue(line.isCandles());
        TwsGraphSettings bars = lines(build("<ChartWindow howToShow=\"5\" useRTH=\"true\"/>")).get(0);
        assertSame(Bars.barForSize(5), bars.getHowToShow());
        assertFalse(bars.isCandles());
    }

    @Test
    void indicatorsAndComparisonsAddLinesAndThoseWithoutANameAreSkipped() {
        ChartWindowContent c = build("<ChartWindow>"
                + "<Indicator className=\"Ma\"><MainVariable key=\"len\" value=\"14\"/>"
                + "<MainVariable key=\"k\" type=\"double\" value=\"2.5\"/><MainVariable key=\"on\" type=\"Boolean\" value=\"true\"/>"
                + "<SubIndicator className=\"Sig\"><Variable key=\"src\" type=\"String\" value=\"close\"/></SubIndicator></Indicator>"
                + "<Indicator/>"
                + "<IndexComparison secDefCode=\"ABC\"/><IndexComparison/></ChartWindow>");
        List<TwsGraphSettings> all = lines(c);
        assertEquals(3, all.size());
        TwsGraphSettings indicator = null;
        TwsGraphSettings comparison = null;
        for (TwsGraphSettings g : all) {
            if (g.isIndicator()) indicator = g;
            else if (g.isComparing()) comparison = g;
        }
        assertEquals("Ma", indicator.getIndicatorClassName());
        TwsIndicatorSettings vars = indicator.indicatorSettings();
        assertEquals(14, vars.getInt("len"));
        assertEquals(2.5, vars.getDouble("k"), 0);
        assertTrue(vars.getBoolean("on"));
        TwsIndicatorSettings sub = vars.subIndicators().get(0);
        assertEquals("Sig", sub.getClassName());
        assertEquals("Ma", sub.getParentClassName());
        assertEquals("close", sub.getString("src"));
        assertEquals("IndexComparison_ABC", comparison.getId());
        assertEquals("IndexComparison_ABC", comparison.getName());
        assertEquals("RGINDX:ABC", comparison.getComparisonSecDefCode());
        assertFalse(chart(c).b_13()); // more than one graph
        assertSame(Bars.LINE, comparison.getHowToShow());
    }

    @Test
    void futuresAreChartedAsContinuousFuturesAndThumbModeGivesAThumbnail() {
        TwsGraphSettings fut = lines(build("<ChartWindow secDefCode=\"ESZ4\"/>")).get(0);
        assertEquals("CONTFUT:ESZ4", fut.getSecDefCode());
        TwsGraphSettings stock = lines(build("<ChartWindow secDefCode=\"IBM\"/>")).get(0);
        assertNull(stock.getSecDefCode());
        assertTrue(chart(build("<ChartWindow mode=\"Thumb\"/>")).isThumbChart());
        assertFalse(chart(build("<ChartWindow mode=\"Full\"/>")).isThumbChart());
        assertEquals("Thumbnail Chart Window", builder.getTitle(DomNodeWrapper.parseString("<ChartWindow mode=\"Thumb\"/>")));
        assertEquals("Simple Content Window", builder.getTitle(DomNodeWrapper.parseString("<ChartWindow/>")));
    }
}
