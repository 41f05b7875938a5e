package portfolio.model;

/** Kinds of restriction a model portfolio puts on trading a contract. */
public class ModelRestrictionSupportMgr {

    /** How far trading a contract through a model is restricted. */
    public enum ModelTradingRestriction {
        /** Not restricted. */
        NONE,
        /** Only some orders are allowed. */
        PARTIAL,
        /** The contract may not be traded through the model. */
        RESTRICTED,
        /** The contract is held outside any model. */
        NOMODEL
    }

    private ModelRestrictionSupportMgr() {
    }
}
