package jclient.record;

import jclient.Contract2;

import jutils.Quantity;
import jutils.StringUtils;

/**
 * The position held in a contract as its market data state records it: the size, and how the
 * position's amounts are written.
 */
public class PositionRecord implements jalrotor.position.PositionRecord, ValueFormatter {

    private final Contract2 contract;
    private final Quantity quantity;

    public PositionRecord(Contract2 contract, Quantity quantity) {
        this.contract = contract != null ? contract : Contract2.EMPTY;
        this.quantity = quantity;
    }

    public Contract2 getContract() {
        return contract;
    }

    @Override
    public int getContractId() {
        return contract.getConid();
    }

    @Override
    public Quantity getQuantity() {
        return quantity;
    }

    /** The size of the position: its quantity. */
    public Quantity getSize() {
        return quantity;
    }

    /** A P&L as the column shows it: precise where average cost is, else with two decimals. */
    public String formatPnl(double pnl, boolean precise) {
        return format(pnl, precise);
    }

    /** The amount with the given decimals; a negative precision writes it as the contract's prices. */
    @Override
    public String format(double value, int precision) {
        if (!StringUtils.isValid(value)) {
            return "";
        }
        return precision < 0 ? contract.getMarketRules().formatPrice(value)
                             : StringUtils.formatNumber(value, precision, precision, true);
    }
}
