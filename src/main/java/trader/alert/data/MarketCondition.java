/*
 * Describes which contracts an alert applies to by symbol, security type and exchange, each
 * starting as a wildcard. Setters map null or empty input to the wildcard and load maps missing
 * fields to it, so the three fields are never null. They are written after ConditionBase's common
 * fields, in full or short form, and read back from a FieldReader once the base class has read its
 * part. copy and copyFrom carry them only between MarketConditions.
 */
package trader.alert.data;

import jfix.ColumnFilter;
import jfix.JournalHeader;

import jutils.StringUtils;

import trader.common.FixParseException;
import trader.common.InvalidInputException;
import trader.common.tag.Tags;

/**
 * A condition on the contracts an alert watches: their symbol, security type and exchange, where
 * "ANY" (and ColumnFilter.ANY for the type) stands for every value.
 */
public class MarketCondition extends ConditionBase {

    /**
     * The constructor takes its kind from this creator's code, so every instance shares the
     * creator and the kind.
     */
    public static final AlertCreator<MarketCondition> FACTORY = new KindCreator<>(11, Tags.INSTRUMENT, MarketCondition::new);

    /**
     * Field tags for symbol, security type and exchange, written after the common fields.
     */
    private static final int SYMBOL_TAG = 55;
    private static final int SECTYPE_TAG = 167;
    private static final int EXCHANGE_TAG = 207;
    private static final String ANY = "ANY";

    private String symbol = ANY;
    private ColumnFilter secType = ColumnFilter.ANY;
    private String exchange = ANY;

    public MarketCondition() {
        super(FACTORY, FACTORY.getCode());
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        // Null or empty becomes ANY, and any call marks the condition filled in; e.g.
        // setSymbol("") leaves symbol "ANY" with isUnset false.
        this.symbol = StringUtils.isEmpty(symbol) ? ANY : symbol;
        setUnset(false);
    }

    /** The name the instrument is known by: its symbol. */
    public String getName() {
        return getSymbol();
    }

    public void setName(String name) {
        setSymbol(name);
    }

    public ColumnFilter getSecType() {
        return secType;
    }

    /** The security type, as getSecType. */
    public String getType() {
        return secType.toString();
    }

    public void setType(ColumnFilter type) {
        // Null falls back to ColumnFilter.ANY; unlike setSymbol this leaves the unset flag alone.
        this.secType = type == null ? ColumnFilter.ANY : type;
    }

    public String getExchange() {
        return exchange;
    }

    public void setExchange(String exchange) {
        this.exchange = StringUtils.isEmpty(exchange) ? ANY : exchange;
    }

    @Override
    public boolean isRelative() {
        return false;
    }

    @Override
    public boolean isValid() {
        // Setters never store an empty symbol, so this is false only after load read an empty
        // symbol field, or for a copy of such a condition.
        return StringUtils.isNotEmpty(symbol);
    }

    @Override
    public void validate() throws ValidationException {
        if (!isValid()) {
            throw new ValidationException(this, Tags.INSTRUMENT);
        }
    }

    @Override
    public String getDescription() {
        return "the contract is " + symbol + ' ' + secType + " on " + exchange;
    }

    @Override
    public String getShortDescription() {
        return symbol + '@' + exchange;
    }

    @Override
    public String getTagName() {
        return Tags.INSTRUMENT.getName();
    }

    @Override
    public String getValueText() {
        return symbol;
    }

    @Override
    public void setFromString(String valueText) throws InvalidInputException {
        if (StringUtils.isEmpty(valueText)) {
            throw new InvalidInputException(Tags.INSTRUMENT.getName());
        }
        // Trimmed and upper-cased first, so " ibm " is stored as "IBM".
        setSymbol(valueText.trim().toUpperCase());
    }

    @Override
    public void copyFrom(AlertCondition other) {
        super.copyFrom(other);
        // Common fields come from a condition of any kind; the instrument fields only from another
        // MarketCondition.
        if (other instanceof MarketCondition) {
            MarketCondition m = (MarketCondition) other;
            symbol = m.symbol;
            secType = m.secType;
            exchange = m.exchange;
        }
    }

    @Override
    public AlertCondition copy() {
        MarketCondition result = new MarketCondition();
        result.copyFrom(this);
        return result;
    }

    @Override
    public void appendTo(StringBuffer buffer, boolean pad) {
        super.appendTo(buffer, pad);
        JournalHeader.appendField(buffer, SYMBOL_TAG, symbol);
        JournalHeader.appendField(buffer, SECTYPE_TAG, secType.toString());
        JournalHeader.appendField(buffer, EXCHANGE_TAG, exchange);
    }

    @Override
    public void appendTo(StringBuffer buffer) {
        // Short form: the operator from the base, then only the symbol.
        super.appendTo(buffer);
        JournalHeader.appendField(buffer, SYMBOL_TAG, symbol);
    }

    @Override
    public void load(FieldReader reader) throws FixParseException {
        super.load(reader);
        // A missing symbol or exchange reads as ANY, the same wildcard the setters use.
        symbol = reader.has(SYMBOL_TAG) ? reader.readString(SYMBOL_TAG) : ANY;
        exchange = reader.has(EXCHANGE_TAG) ? reader.readString(EXCHANGE_TAG) : ANY;
    }

    @Override
    public boolean isEqualTo(AlertCondition other) {
        // Symbol and exchange are compared with equals, which is possible because they are never
        // null; the type by identity.
        return other instanceof MarketCondition && super.isEqualTo(other)
                && symbol.equals(((MarketCondition) other).symbol)
                && secType == ((MarketCondition) other).secType
                && exchange.equals(((MarketCondition) other).exchange);
    }

    @Override
    public trader.alert.wizard.holidaysKey getWizardPage() {
        return trader.alert.wizard.MarketConditionPage.create();
    }
}
