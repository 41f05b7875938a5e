package talrenex;

import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.JtsDecimal;
import jutils.Quantity;
import jutils.StringUtils;
import jutils.data.Pair;

// Holds the amount multiplier and the trade multiplier of a contract.
class AveragePriceInfo extends Pair<Quantity, Quantity> {
    /**
     * May be null when fromContractDetails found no multiplier.
     */
    Quantity getAmountMultiplier() {
        return getFirst();
    }

    Quantity getTradeMultiplier() {
        return this.getSecond();
    }

    private AveragePriceInfo(Quantity amountMultiplier, Quantity tradeMultiplier) {
        super(amountMultiplier, tradeMultiplier);
    }

    static AveragePriceInfo fromTradeData(Contract2 contract) {
        Quantity amountMultiplier = Quantity.of(contract.getMultiplier(), JtsDecimal.Precision.QUANTITY);
        // With per-unit pricing the trade multiplier is one. Otherwise it equals the amount
        // multiplier.
        Quantity tradeMultiplier = (contract.hasPricingInfo() && contract.getPricingInfo().isPerUnit()) ? Quantity.UNIT : amountMultiplier;
        return new AveragePriceInfo(amountMultiplier, tradeMultiplier);
    }

    /**
     * Fallback when only the execution record is available. The multiplier text is used only for
     * options, futures and future options. An option without text gets the option default. Any
     * other case leaves both multipliers null unless pricing is per unit.
     */
    static AveragePriceInfo fromContractDetails(DataRow record) {
        ExecLog.logger().info("Warning: no EC available for {}; could be an expired contract", record.getConid());
        Quantity amountMultiplier = null;
        // The source label only appears in the log line below.
        String source = "Original";
        if (StringUtils.isNotEmpty(record.getMultiplierText())) {
            ColumnFilter securityType = record.getSecurityType();
            if (securityType == ColumnFilter.OPTION || securityType == ColumnFilter.FUTURE
                    || securityType == ColumnFilter.FUTURE_OPTION) {
                amountMultiplier = Quantity.parse(record.getMultiplierText());
                source = "tag_231";
            }
        } else if (record.getSecurityType() == ColumnFilter.OPTION) {
            amountMultiplier = Quantity.OPTION_DEFAULT;
            source = "default_for_opt";
        }
        Quantity tradeMultiplier = (record.hasPricingInfo() && record.getPricingInfo().isPerUnit()) ? Quantity.UNIT : amountMultiplier;
        ExecLog.logger().info("Using multipliers: " +
                        " m_amountMultiplier={} m_tradeMultiplier={} for conid={} source={}", amountMultiplier, tradeMultiplier,
                record.getConid(), source);
        return new AveragePriceInfo(amountMultiplier, tradeMultiplier);
    }

    /** The multipliers of the contract (see fromTradeData). */
    static AveragePriceInfo forContract(Contract2 contract) {
        return fromTradeData(contract);
    }

    /** The multipliers of the record when no contract is known (see fromContractDetails). */
    static AveragePriceInfo forRecord(DataRow record) {
        return fromContractDetails(record);
    }

    /** The multipliers of the contract. */
    static AveragePriceInfo of(Contract2 contract) {
        return fromTradeData(contract);
    }

    /** The multipliers of the record, from its own fields. */
    static AveragePriceInfo of(DataRow record) {
        return fromContractDetails(record);
    }

    /** The multiplier of amounts: the contract multiplier. */
    Quantity getMultiplier() {
        return getAmountMultiplier();
    }

    /** The quantity prices are counted per: the trade multiplier. */
    Quantity getPrimaryQty() {
        return getTradeMultiplier();
    }

    /** The quantity amounts are counted per: the amount multiplier. */
    Quantity getSecondaryQty() {
        return getAmountMultiplier();
    }
}
