/*
 * Checks RebalanceTotals, PortfolioTracker and CompositeViewFilter. Rows report each change as an
 * old and a new value through the totals' SeriesPoint, and the total moves by the difference, with
 * Double.MAX_VALUE and NaN counted as zero. The callback runs only when a total actually changes.
 * A composite of view filters, ordered by ViewFilter.COMPARATOR, takes its kind and tag from the
 * first enabled part and selects only that part.
 */
package trader.rebalance.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import portfolio.ViewFilter;
import portfolio.view.ViewItem;
import trader.common.tag.Tag;
import trader.common.tag.Tags;

/** The running totals of the rebalance table and its view filters used together. */
class RebalanceTotalsTest {

    @Test
    void totalsMoveByTheDifferenceEachRowReports() {
        AtomicInteger shown = new AtomicInteger();
        RebalanceTotals totals = new RebalanceTotals(shown::incrementAndGet);
        SeriesPoint rows = totals.getUpdateListener();
        rows.valueChanged(Double.MAX_VALUE, 1000);
        rows.valueChanged(Double.MAX_VALUE, 500);
        rows.valueChanged(1000, 1200);
        rows.tradeChanged(Double.NaN, -300);
        rows.percentChanged(20, 20);
        rows.modelChanged(40, Double.MAX_VALUE);
        // Value: 0 + 1000 + 500 + (1200 - 1000) = 1700. Model: 40 to MAX_VALUE subtracts 40.
        assertEquals(1700, totals.getValue());
        assertEquals(-300, totals.getTrade());
        assertEquals(0, totals.getPercent());
        assertEquals(-40, totals.getModel());
        // Three value changes, one trade and one model make five; the 20-to-20 percent change
        // moves nothing and shows nothing.
        assertEquals(5, shown.get(), "an unchanged total is not shown again");
        totals.reset();
        assertEquals(0, totals.getValue());
    }

    @Test
    void aTrackerWithoutATableStillTakesNetLiqChanges() {
        PortfolioTracker tracker = new PortfolioTracker(null);
        tracker.updateNetLiqHigh(Double.MAX_VALUE, 5000);
        tracker.updateNetLiqHigh(5000, 7000);
        // A tracker built with null still moves from MAX_VALUE to 5000 and then to 7000.
        assertEquals(7000, tracker.getNetLiqHigh());
    }

    /**
     * Stub filter: kind 1 is tagged as the primary view and any other kind as the secondary view;
     * secondaryOnly makes it accept only secondary items.
     */
    private static final class Filter extends ViewFilter {
        final int kind;
        final boolean enabled;
        final boolean secondaryOnly;
        boolean selected;

        Filter(int kind, boolean enabled, boolean secondaryOnly) {
            this.kind = kind;
            this.enabled = enabled;
            this.secondaryOnly = secondaryOnly;
        }

        @Override public boolean isEnabled() { return enabled; }
        @Override public int getViewKind() { return kind; }
        @Override public void setSelected(boolean selected) { this.selected = selected; }
        @Override public Tag getTag() { return kind == 1 ? Tags.PRIMARY_VIEW : Tags.SECONDARY_VIEW; }
        @Override public boolean accepts(ViewItem item) { return !secondaryOnly || item.isSecondary(); }
    }

    @Test
    void viewFiltersTogetherSelectTheFirstEnabledViewAndNeedEveryEnabledFilter() {
        Filter primary = new Filter(1, false, false);
        Filter secondary = new Filter(2, true, true);
        Set<ViewFilter> set = new TreeSet<>(ViewFilter.COMPARATOR);
        set.add(secondary);
        set.add(primary);
        CompositeViewFilter filter = new CompositeViewFilter(null, set);
        // Secondary was added first, but the comparator orders the parts primary, then secondary.
        assertEquals(List.of(primary, secondary), filter.getParts());
        filter.setSelected(true);
        // The primary part is disabled, so the enabled secondary's kind 2 is taken and only that
        // part is selected.
        assertEquals(2, filter.getViewKind());
        assertTrue(secondary.selected);
        assertFalse(primary.selected);
        assertSame(Tags.SECONDARY_VIEW, filter.getTag());
        // Each lambda answers isSecondary, so here the secondary-only part decides.
        assertTrue(filter.accepts(() -> true));
        assertFalse(filter.accepts(() -> false));
        filter.setSelected(false);
        // Once unselected, the kind reads 0 and the tag falls back to the primary view.
        assertEquals(0, filter.getViewKind());
        assertFalse(secondary.selected);
        assertSame(Tags.PRIMARY_VIEW, filter.getTag());
    }
}
