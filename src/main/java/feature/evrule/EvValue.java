package feature.evrule;

import jutils.StringUtils;

/**
 * The economic value of a portfolio item: either a plain value, or the rule that applies to the
 * item together with the threshold the rule gave.
 */
public class EvValue {
    private final EvRule rule;
    private final double value;
    private final double threshold;

    /** The item's rule applies; its value is the rule's value. */
    public EvValue(EvRule rule) {
        this(rule, rule == null ? Double.MAX_VALUE : rule.getValue(), Double.MAX_VALUE);
    }

    public EvValue(EvRule rule, double value, double threshold) {
        this.rule = rule;
        this.value = value;
        this.threshold = threshold;
    }

    /** A plain value without a rule. */
    public static EvValue of(double value) {
        return new EvValue(null, value, value);
    }

    public EvRule getRule() {
        return rule;
    }

    public boolean hasRule() {
        return rule != null && rule != EvRule.NONE;
    }

    public double getValue() {
        return value;
    }

    /** The price threshold the evaluation gave, or Double.MAX_VALUE. */
    public double getThreshold() {
        return threshold;
    }

    /** True when there is a usable value. */
    public boolean isValid() {
        return StringUtils.isValidNumber(value);
    }

    /**
     * The text that explains the value for an item: the rule's own detail, otherwise the
     * item's description, otherwise the fallback.
     */
    public String getDetail(Object itemInfo, String fallback) {
        if (hasRule() && StringUtils.isNotEmpty(rule.getDetail())) {
            return rule.getDetail();
        }
        if (hasRule()) {
            return itemInfo == null ? rule.getName() : rule.getName() + " " + itemInfo;
        }
        return fallback;
    }
}
