package belvalio.chart;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The zoom history of a chart: the latest range first; a changed zoom replaces it, a new one goes on top. */
class SavedRangeStackTest {

    @Test
    void replacingTheLatestRangeKeepsTheOlderOnes() {
        SavedRangeStack stack = new SavedRangeStack();
        stack.replaceFirst(new SavedRange(1, 2)); // empty: simply pushed
        assertEquals(1, stack.size());
        stack.push(new SavedRange(3, 4));
        stack.replaceFirst(new SavedRange(5, 6));
        assertEquals(2, stack.size());
        assertEquals(5, stack.peekFirst().getLower(), 0);
        assertEquals(1, stack.peekLast().getLower(), 0);
    }
}
