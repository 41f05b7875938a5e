package feature.bot;

import feature.bot.statemachine.commands.ScannerResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The results of the scanners a bot request ran, one per scanner, in order.
 */
public class ScannerOutput {
    private final List<ScannerResult> models = new ArrayList<>();

    public ScannerOutput(List<? extends ScannerResult> models) {
        this.models.addAll(models);
    }

    public List<ScannerResult> getModels() {
        return Collections.unmodifiableList(models);
    }

    /** True when no scanner ran or none found a row. */
    public boolean isEmpty() {
        return models.stream().allMatch(m -> m.getRowCount() == 0);
    }
}
