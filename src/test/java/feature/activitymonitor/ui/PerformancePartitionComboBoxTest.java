/*
 * Collects each partition the combo passes to its handler. Selecting index 0 right after
 * setPartition must still reach the handler exactly once, so setting the shown partition does not
 * swallow the next choice.
 */
package feature.activitymonitor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The performance partition combo reports the user's choice to its handler. */
class PerformancePartitionComboBoxTest {

    @Test
    void choiceAfterSettingTheShownPartitionAgainReachesTheHandler() {
        List<AlgoHintState> chosen = new ArrayList<>();
        PerformancePartitionComboBox combo = new PerformancePartitionComboBox(chosen::add);
        combo.setPartition(MissingContractDetailsColumn.DEFAULT);
        combo.setSelectedIndex(0);
        assertEquals(1, chosen.size());
    }
}
