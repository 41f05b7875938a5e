/*
 * Tests three separate pieces of volatility lab data. CategoryGridBuilder collects cells by row
 * and column key into a CategoryGrid with sorted keys. MarketDataCounter turns counts of quote
 * outcomes into a ViewState. DateRangeModel's isSelectable limits which dates can be picked.
 */
package feature.volatilitylab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import feature.volatilitylab.base.CategoryGrid;
import feature.volatilitylab.base.CategoryGridBuilder;
import feature.volatilitylab.base.MarketDataCounter;
import feature.volatilitylab.base.MarketDataCounter.ViewState;
import feature.volatilitylab.ui.DateRangeModel;
import jutils.CalendarDate;

/** Volatility lab data: the series-by-date grid, the load state from quote counts, and pickable dates. */
class VolatilityLabDataTest {

    @Test
    void cellsPutInAnyOrderFormASortedGridWithGapsForMissingPairs() {
        // The key classes are given to the builder; the assertions expect the String and Integer
        // keys to come out in natural ascending order.
        CategoryGridBuilder<String, Integer, Double> builder = new CategoryGridBuilder<>(String.class, Integer.class);
        builder.put("b", 30, 0.2);
        builder.put("a", 60, 0.3);
        builder.put("a", 30, 0.1);
        // A second put for the same pair replaces the first, so the cell for ("a", 30) reads 0.15
        // and not 0.1.
        builder.put("a", 30, 0.15);
        CategoryGrid<String, Integer, Double> grid = builder.build(Map.of());
        assertEquals(List.of("a", "b"), grid.getRowKeys());
        assertEquals(List.of(30, 60), grid.getColumnKeys());
        assertEquals(0.15, grid.getCell("a", 30));
        // Positional access follows the sorted keys: row 0 is "a" and column 1 is 60.
        assertEquals(0.3, grid.getCellAt(0, 1));
        // A pair that was never put gives null, and so does an unknown row key, without throwing.
        assertNull(grid.getCell("b", 60));
        assertNull(grid.getCell("c", 30));
    }

    private static ViewState state(int total, int valid, int unconfirmed, int rejected) {
        MarketDataCounter counter = new MarketDataCounter();
        for (int i = 0; i < total; i++) counter.incTotal();
        for (int i = 0; i < valid; i++) counter.incValid();
        for (int i = 0; i < unconfirmed; i++) counter.incUnconfirm();
        for (int i = 0; i < rejected; i++) counter.incRejected();
        return counter.state();
    }

    @Test
    void theViewStateFollowsWhichQuoteOutcomeExceedsAQuarter() {
        // With 8 quotes a quarter is 2. Three valid quotes exceed it, giving DataLoaded. In the
        // second case valid and rejected both exceed it and rejected decides. Three unconfirmed
        // give LoadingData. With every outcome at 2 nothing exceeds it, giving MissingMarketData,
        // and with no quotes at all the state is LoadingData.
        assertEquals(ViewState.DataLoaded, state(8, 3, 0, 2));
        assertEquals(ViewState.MarketDataPermission, state(8, 5, 0, 3));
        assertEquals(ViewState.LoadingData, state(8, 2, 3, 2));
        assertEquals(ViewState.MissingMarketData, state(8, 2, 2, 2));
        assertEquals(ViewState.LoadingData, state(0, 0, 0, 0));
    }

    @Test
    void onlyPastWeekdaysCanBePicked() {
        // Only the date accessors are stubbed; isSelectable comes from DateRangeModel itself.
        DateRangeModel model = new DateRangeModel() {
            @Override public void setDate(CalendarDate date) { }
            @Override public CalendarDate getDate() { return null; }
        };
        // 2024-01-05 is a Friday, and the 6th and 7th are the weekend after it.
        assertTrue(model.isSelectable(CalendarDate.of(LocalDate.of(2024, 1, 5))));
        assertFalse(model.isSelectable(CalendarDate.of(LocalDate.of(2024, 1, 6))));
        assertFalse(model.isSelectable(CalendarDate.of(LocalDate.of(2024, 1, 7))));
        // Starts two days ahead and steps past Saturday and Sunday (day values 6 and 7), so the
        // date checked is a future weekday.
        LocalDate futureWeekday = LocalDate.now().plusDays(2);
        while (futureWeekday.getDayOfWeek().getValue() > 5) futureWeekday = futureWeekday.plusDays(1);
        assertFalse(model.isSelectable(CalendarDate.of(futureWeekday)));
    }
}
