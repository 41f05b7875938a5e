package portfolio.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import portfolio.model.ModelRestrictionSupportMgr.ModelTradingRestriction;

/**
 * The support level of a combo: the levels of its legs taken together. The combo is as
 * restricted as its most restricted leg, and fully supported when it has no legs to check.
 */
public class ModelSupportSet extends ModelSupportLevel {

    private final Set<ModelSupportLevel> levels;
    private final ModelSupportLevel worst;

    public ModelSupportSet(Set<ModelSupportLevel> levels) {
        this(new HashSet<>(levels), worstOf(levels));
    }

    private ModelSupportSet(Set<ModelSupportLevel> levels, ModelSupportLevel worst) {
        super("COMBO_" + worst.getName(), worst.getRestriction(), null);
        this.levels = Collections.unmodifiableSet(levels);
        this.worst = worst;
    }

    private static ModelSupportLevel worstOf(Set<ModelSupportLevel> levels) {
        ModelSupportLevel worst = FULLY_SUPPORTED;
        for (ModelSupportLevel level : levels) {
            if (rank(level.getRestriction()) > rank(worst.getRestriction())) {
                worst = level;
            }
        }
        return worst;
    }

    private static int rank(ModelTradingRestriction r) {
        switch (r) {
            case NONE:
                return 0;
            case PARTIAL:
                return 1;
            case NOMODEL:
                return 2;
            default:
                return 3;
        }
    }

    /** The levels of the legs. */
    public Set<ModelSupportLevel> getLevels() {
        return levels;
    }

    @Override
    public String getMessage() {
        return worst.getMessage();
    }
}
