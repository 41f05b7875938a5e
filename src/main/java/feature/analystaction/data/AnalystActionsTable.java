package feature.analystaction.data;

import java.util.Set;

/**
 * A table of the analyst actions grid: it marks the contracts analysts acted on, and says which
 * kinds of action its contract cells show.
 */
public interface AnalystActionsTable extends ContractIndicationProvider {

    /** The kinds of analyst action the contract cells are marked with; the others are left plain. */
    Set<ContractIndicationType> getDisplayOptions();
}
