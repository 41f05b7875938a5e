package trader.common.layoutrule;

/** The layouts the layout rules are registered for: a, the quote section's; b, the option chain's. */
public enum LayoutRuleType {
    a,
    b
}
