package com.ib.chart.probabilitylab.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.text.ParsePosition;

import org.junit.jupiter.api.Test;

import feature.probabilitylab.model.PriceModel;
import feature.probabilitylab.model.ProbabilityModel;

/** The probability axis labels: densities are scaled into probabilities, probabilities print as they are. */
class ProbabilityNumberFormatTest {

    private static ProbabilityNumberFormat format(int type, double scale) {
        ProbabilityModel model = new ProbabilityModel();
        model.setPriceModel(new PriceModel(new PriceModel.Parameters(type, scale), null));
        return new ProbabilityNumberFormat() {
            @Override
            public ProbabilityModel getModel() {
                return model;
            }
        };
    }

    @Test
    void densitiesAreScaledAndProbabilitiesAreNot() {
        assertEquals("20%", format(PriceModel.Parameters.DENSITY, 2).format(0.1));
        assertEquals("10%", format(PriceModel.Parameters.PROBABILITY, 2).format(0.1));
        assertEquals("400%", format(PriceModel.Parameters.DENSITY, 2).format(2L));
    }

    @Test
    void withoutADistributionValuesPrintUnscaledAndParsingIsRefused() {
        ProbabilityNumberFormat none = new ProbabilityNumberFormat() {
            @Override
            public ProbabilityModel getModel() {
                return new ProbabilityModel();
            }
        };
        assertEquals("50%", none.format(0.5));
        assertThrows(UnsupportedOperationException.class, () -> none.parse("5%", new ParsePosition(0)));
    }
}
