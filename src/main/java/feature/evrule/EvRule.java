package feature.evrule;

import talnozo.MarketRules;

import jutils.StringUtils;

/**
 * The economic value rule of a contract: how its price is turned into a value, e.g. the average
 * of the leg prices for a combo. A rule carries the value it gave last and a detail text that
 * explains it.
 */
public class EvRule implements EvaluationRule {
    /** No rule: values are taken as they are. */
    public static final EvRule NONE = new EvRule("NONE", Double.MAX_VALUE);

    private final String name;
    private volatile double value;
    private volatile String detail;

    public EvRule(String name) {
        this(name, Double.MAX_VALUE);
    }

    public EvRule(String name, double value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The value the rule gave, or Double.MAX_VALUE when none. */
    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        if (this != NONE) {
            this.value = value;
        }
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        if (this != NONE) {
            this.detail = detail;
        }
    }

    /** True for a real rule that gave a value. */
    public boolean isActive() {
        return this != NONE && StringUtils.isValidNumber(value);
    }

    @Override
    public String describe(String symbol, MarketRules marketRules) {
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotEmpty(symbol)) {
            sb.append(symbol).append(": ");
        }
        sb.append(name);
        if (StringUtils.isValidNumber(value)) {
            sb.append(" = ").append(marketRules != null ? marketRules.format(value) : StringUtils.formatNumber(value));
        }
        if (StringUtils.isNotEmpty(detail)) {
            sb.append(" (").append(detail).append(')');
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return name;
    }
}
