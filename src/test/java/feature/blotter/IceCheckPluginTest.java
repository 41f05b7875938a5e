package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.BlotterSettings2;
import feature.xmlalgo.AlgoConfig;
import jfix.ColumnFilter;

/** Whether a filter panel's destination entry may use the ICE algo for the selected algo config. */
class IceCheckPluginTest {

    private static List<Boolean> check(AlgoConfig config) throws Exception {
        BlotterFilterPanel panel = new BlotterFilterPanel(a -> null, false, false);
        IceCheckPlugin plugin = panel.createEntry(ColumnFilter.STOCK);
        List<Boolean> answers = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            panel.buildPanel(new BlotterSettings2());
            plugin.setTracker(config);
            plugin.checkIce(answers::add);
        });
        return answers;
    }

    @Test
    void noAlgoConfigAllowsIce() throws Exception {
        assertEquals(List.of(true), check(null));
    }

    @Test
    void localConfigFollowsTheDestinationsKnownTypes() throws Exception {
        assertEquals(List.of(false), check(new AlgoConfig("Adaptive", "LOCAL")));
    }
}
