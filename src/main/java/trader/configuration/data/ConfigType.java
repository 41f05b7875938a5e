package trader.configuration.data;

/** The kind of window a settings object belongs to. */
public enum ConfigType {
    ADVISOR_VALIDATION,
    ALLOCATION_TOOL,
    OPTION_CHAIN,
    OPTION_TRADER,
    OPT_MOD_VIEW,
    PNL_CURVES,
    PRICE_HISTORY,
    REBALANCE,
    SCANNER,
    SLB,
    SLB_RATES,
    SPREAD_BUILDER,
    VOLATILITY_LAB
}
