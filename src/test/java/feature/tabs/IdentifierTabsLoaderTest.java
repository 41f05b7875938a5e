package feature.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** A tab window's own tabs merged with the tabs loaded by identifier. */
class IdentifierTabsLoaderTest {

    private static List<String> titles(List<PositionEntry> entries) {
        return entries.stream().map(PositionEntry::getTitle).collect(Collectors.toList());
    }

    @Test
    void loadedTabsJoinTheOwnOnesSortedByTitle() {
        GatewayFrame frame = new GatewayFrame();
        frame.addTab(new PositionEntry("m", "Monitor", true, null));
        List<List<PositionEntry>> results = new ArrayList<>();
        frame.loaderFor(results::add).onSuccess(List.of(new TabEntry("opt", "options"), new TabEntry("Zeta", null)));
        assertEquals(1, results.size());
        assertEquals(List.of("Monitor", "options", "Zeta"), titles(results.get(0)));
    }

    @Test
    void aFailedLoadHandsOnTheOwnTabs() {
        GatewayFrame frame = new GatewayFrame();
        frame.addTab(new PositionEntry("b", "B", false, null));
        frame.addTab(new PositionEntry("a", "A", false, null));
        List<List<PositionEntry>> results = new ArrayList<>();
        frame.loaderFor(results::add).onFailure(new RuntimeException("down"));
        assertEquals(List.of("B", "A"), titles(results.get(0)));
    }
}
