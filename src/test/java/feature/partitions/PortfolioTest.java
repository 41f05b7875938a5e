package feature.partitions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A partition snapshot tells its summary listeners when its totals may have changed. */
class PortfolioTest {

    @Test
    void aListenerAddedAgainAfterDestroyIsToldOfTheNextSnapshot() {
        Portfolio portfolio = new Portfolio(null);
        int[] calls = {0};
        SummaryRefresher listener = () -> calls[0]++;
        portfolio.addListener(listener);
        portfolio.destroy();

        portfolio.start();
        portfolio.addListener(listener);
        portfolio.applySnapshot(List.of(), null);
        assertEquals(1, calls[0]);
    }
}
