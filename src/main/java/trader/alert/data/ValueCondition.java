/*
 * Holds the watched number as trimmed text, parsed only when needed, plus the contract it
 * concerns. Each subclass passes its creator, kind code, value field tag and tag name, so one
 * class serves price, volume, spread and the other value kinds. setFromString checks text before
 * storing it, validity means the text parses, and the value is written under valueTag only when
 * present and read back after the common fields.
 */
package trader.alert.data;

import jfix.JournalHeader;

import jutils.StringUtils;

import trader.common.FixParseException;
import trader.common.InvalidInputException;
import trader.common.tag.Tags;

/**
 * A condition met when a number it watches for a contract, such as its price or volume, reaches
 * its value. The value is kept as the user entered it and written under the kind's own field tag.
 */
public abstract class ValueCondition extends ConditionBase implements InstrumentAlert {

    /**
     * Tag the value is written and read under, e.g. 6246 for LimitCreator.
     */
    private final int valueTag;
    private final Tags name;
    private String value;
    private jclient.Contract2 contract;

    protected ValueCondition(AlertCreator<?> creator, int kind, int valueTag, Tags name) {
        super(creator, kind);
        this.valueTag = valueTag;
        this.name = name;
    }

    @Override
    public jclient.Contract2 getContract() {
        return contract;
    }

    @Override
    public void setContract(jclient.Contract2 contract) {
        this.contract = contract;
    }

    public boolean hasValue() {
        return StringUtils.isNotEmpty(value);
    }

    /** The value as entered; null while none is. */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        // Whitespace-only input is stored as an empty string, and unset follows whether a value
        // remains; e.g. "  " gives unset true.
        this.value = value == null ? null : value.trim();
        setUnset(!hasValue());
    }

    /** The value as a number; NaN when it is not one. */
    public double getNumber() {
        // "12.5" gives 12.5, while "abc" or no value gives NaN rather than an exception.
        try {
            return hasValue() ? Double.parseDouble(value) : Double.NaN;
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    @Override
    public boolean isRelative() {
        return false;
    }

    @Override
    public boolean isValid() {
        return !Double.isNaN(getNumber());
    }

    @Override
    public void validate() throws ValidationException {
        if (!isValid()) {
            throw new ValidationException(this, Tags.ERROR_PERCENT_INVALID);
        }
    }

    @Override
    public void setFromString(String valueText) throws InvalidInputException {
        try {
            // Parsed only as a check, so bad text leaves the earlier value untouched; null text
            // lands here as a NullPointerException.
            Double.parseDouble(valueText.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new InvalidInputException(Tags.ERROR_PERCENT_INVALID.format(new String[] {valueText}));
        }
        setValue(valueText);
    }

    @Override
    public String getValueText() {
        return hasValue() ? value : "";
    }

    @Override
    public String getTagName() {
        return name.getName();
    }

    @Override
    public String getDescription() {
        return "the " + name.getName().toLowerCase() + " is " + getOperator().getCompareText() + ' '
                + (hasValue() ? value : "...");
    }

    @Override
    public String getShortDescription() {
        return name.getName().toLowerCase() + ' ' + getOperator() + ' ' + getValueText();
    }

    @Override
    public void copyFrom(AlertCondition other) {
        super.copyFrom(other);
        // Value and contract are copied only from a condition of the same kind, so a volume copied
        // onto a price keeps the price's own value.
        if (other instanceof ValueCondition && other.getKind() == getKind()) {
            value = ((ValueCondition) other).value;
            contract = ((ValueCondition) other).contract;
        }
    }

    @Override
    public AlertCondition copy() {
        // Built through the creator so the copy has the subclass's type.
        AlertCondition result = getCreator().create();
        result.copyFrom(this);
        return result;
    }

    @Override
    public void appendTo(StringBuffer buffer, boolean pad) {
        super.appendTo(buffer, pad);
        // An empty value writes no field at all, so load later sees it as missing.
        if (hasValue()) {
            JournalHeader.appendField(buffer, valueTag, value);
        }
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        super.appendTo(buffer);
        if (hasValue()) {
            JournalHeader.appendField(buffer, valueTag, value);
        }
    }

    @Override
    public void load(FieldReader reader) throws FixParseException {
        super.load(reader);
        // Read as is, not trimmed; a missing field clears the value, though the base load still
        // marks the condition filled in.
        value = reader.has(valueTag) ? reader.readString(valueTag) : null;
    }

    @Override
    public boolean isEqualTo(AlertCondition other) {
        // The contract plays no part in equality; only kind, operator, joining and value do.
        return other instanceof ValueCondition && super.isEqualTo(other)
                && StringUtils.safeEquals(value, ((ValueCondition) other).value);
    }

    @Override
    public String toString() {
        return super.toString() + ", m_value [" + value + "]";
    }
}
