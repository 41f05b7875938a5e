package jcolumn.altavista;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import feature.altavista.AltavistaFields;
import trader.common.tag.Tags;

/** A score column's metric indicator title: the fourth part of its metric title, else the usual one. */
class AltavistaETFColumnTest {

    @Test
    void columnWithoutMetricTitleGivesTheUsualIndicatorTitle() {
        AltavistaETFColumn column = new AltavistaETFColumn(6044, 4013, Tags.ALTAR_TITLE, null, null) {
            @Override
            protected AltavistaData scoreFor(AltavistaFields fields) {
                return null;
            }
        };
        assertEquals(column.getMetricIndicatorTitle(), column.getMetricIndicatorTitle2());
    }
}
