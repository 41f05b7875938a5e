package feature.evrule;

import talnozo.Numeric;

/**
 * The value a contract's market rule gives for a mark price, e.g. the money value of one unit.
 */
public class ValueRule {
    private final Numeric value;
    private final Remark remark;

    public ValueRule(Numeric value) {
        this(value, null);
    }

    public ValueRule(Numeric value, Remark remark) {
        this.value = value;
        this.remark = remark;
    }

    /** The value, or null when the rule could not give one. */
    public Numeric getValue() {
        return value;
    }

    public Remark getRemark() {
        return remark;
    }

    /** True when the rule gave no usable value. */
    public boolean isInvalid() {
        return value == null || !value.hasValue() || !Remark.isNone(remark);
    }
}
