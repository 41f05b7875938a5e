package talrenex;

/**
 * Which positions of a model account a {@link PositionCounter} counts: those of the account
 * itself, or those held in its core (the "Core" sub-account of core-model clients).
 */
public enum PositionCounter$ModelStrategyMode {
    ACCOUNT,
    CORE
}
