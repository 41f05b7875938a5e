package com.ib.chart.probabilitylab.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import feature.probabilitylab.calc.CalcPoint;
import feature.probabilitylab.calc.RangeProbability;
import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.junit.jupiter.api.Test;

/** Ticks of the probability chart's price axis: strike labels, percent labels, and blanking labels that would overlap. */
class TickLabelStrategyTest {

    private final Graphics2D g2 = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    private final NumberAxis axis = new NumberAxis("x");
    private final Rectangle2D area = new Rectangle2D.Double(0, 0, 1000, 40);

    TickLabelStrategyTest() {
        axis.setRange(90, 140);
    }

    private <T> List<String> labels(TickLabelStrategy<T> strategy, ProbabilityModel model, List<T> points) {
        List<ValueTick> ticks = strategy.buildTicks(axis, model, points, g2, area, RectangleEdge.BOTTOM,
                points.isEmpty() ? null : points.get(points.size() - 1), points.size());
        return ticks.stream().map(ValueTick::getText).collect(Collectors.toList());
    }

    @Test
    void strikeTicksGetOneLabelEachAndAClosingTickAtTheEndOfTheLastBand() {
        List<CalcPoint> points = List.of(new CalcPoint(100, 10), new CalcPoint(110, 10), new CalcPoint(120, 10));
        List<ValueTick> ticks = TickLabelStrategy.OPTION_TICKS.buildTicks(axis, null, points, g2, area,
                RectangleEdge.BOTTOM, points.get(2), 3);
        assertEquals(List.of("100", "110", "120", "130"), ticks.stream().map(ValueTick::getText).collect(Collectors.toList()));
        assertEquals(130, ticks.get(3).getValue(), 1e-9);
    }

    @Test
    void crowdedOrZeroWidthStrikesLoseTheirLabelButKeepTheirTick() {
        List<CalcPoint> crowded = List.of(new CalcPoint(100, 0.1), new CalcPoint(100.1, 0.1), new CalcPoint(110, 0),
                new CalcPoint(120, 10));
        assertEquals(List.of("100", "", "", "120", "130"), labels(TickLabelStrategy.OPTION_TICKS, null, crowded));
        assertEquals(List.of(), labels(TickLabelStrategy.OPTION_TICKS, null, List.<CalcPoint>of()));
    }

    @Test
    void rangeTicksArePercentLabelledWithTinyOnesHiddenUnlessFirst() {
        ProbabilityModel model = new ProbabilityModel();
        model.setPriceModel(new PriceModel(new PriceModel.Parameters(PriceModel.Parameters.PROBABILITY, 1), null));
        List<RangeProbability> ranges = List.of(new RangeProbability(95, 5, 0.00005), new RangeProbability(100, 10, 0.5),
                new RangeProbability(110, 10, 0.00005), new RangeProbability(120, 10, 0.3));
        assertEquals(List.of("<0.01%", "50%", "", "30%", "30%"), labels(TickLabelStrategy.HEDGE_TICKS, model, ranges));
    }

    @Test
    void withoutPriceModelTheAxisFormatOverrideOrPlainNumberIsUsed() {
        List<RangeProbability> ranges = List.of(new RangeProbability(100, 10, 0.5), new RangeProbability(120, 10, 0.25));
        assertEquals(List.of("0.5", "0.25", "0.25"), labels(TickLabelStrategy.HEDGE_TICKS, null, ranges));
        axis.setNumberFormatOverride(new java.text.DecimalFormat("0.000"));
        assertEquals(List.of("0.500", "0.250", "0.250"), labels(TickLabelStrategy.HEDGE_TICKS, new ProbabilityModel(), ranges));
    }
}
