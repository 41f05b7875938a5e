package jclient.order;

import jclient.Contract2;

import jutils.Quantity;

/**
 * Checks order sizes against a contract's rules: bonds are sized in nominal value, other
 * contracts in shares, whole lots unless the contract allows fractions.
 */
public class OrderCalculator {

    private final Contract2 contract;

    public OrderCalculator(Contract2 contract) {
        this.contract = contract;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** Whether the contract is sized in nominal value rather than shares. */
    public boolean isNominalSized() {
        return !Contract2.isNull(contract) && contract.isBond();
    }

    /**
     * Whether the size fits a nominal sized contract; sizes of other contracts pass. A size only
     * shown is accepted as long as it is a valid number.
     */
    public boolean isNominalSizeValid(Quantity size, CalculationIntent intent, char side) {
        if (!isNominalSized()) {
            return true;
        }
        return intent == CalculationIntent.RENDER ? Quantity.isValid(size) : Quantity.isValidNonZero(size) && size.isPositive();
    }

    /**
     * Whether the size fits a contract sized in shares; sizes of nominal sized contracts pass. A
     * size sent to the server must be whole lots, and whole shares unless fractions are allowed.
     */
    public boolean isShareSizeValid(Quantity size, CalculationIntent intent, char side) {
        if (isNominalSized()) {
            return true;
        }
        if (!Quantity.isValid(size)) {
            return false;
        }
        if (!intent.isTransmit()) {
            return true;
        }
        if (!size.isPositive()) {
            return false;
        }
        double shares = size.toDouble();
        if (!contract.allowsFractions() && shares != Math.rint(shares)) {
            return false;
        }
        int lot = Math.max(1, contract.getLotSize());
        return lot == 1 || Math.abs(shares / lot - Math.rint(shares / lot)) < 1e-9;
    }

    /** Whether the size may be used for an order of the side. */
    public boolean allows(Quantity size, CalculationIntent intent, char side) {
        return isNominalSizeValid(size, intent, side) && isShareSizeValid(size, intent, side);
    }

    /** The contract's lot: sizes are sent in multiples of it. */
    public Quantity getLotSize() {
        return Quantity.valueOf((long) Math.max(1, contract.getLotSize()));
    }

    /** Whether the quantity may be used for an order of the side. */
    public boolean acceptsQuantity(Quantity size, CalculationIntent intent, char side) {
        return allows(size, intent, side);
    }

    /** Whether the order's total size fits: the same checks as a quantity. */
    public boolean acceptsTotal(Quantity total, CalculationIntent intent, char side) {
        return allows(total, intent, side);
    }

    /**
     * The size an order of the contract is given by its preset, rounded to whole lots when sent;
     * its magnitude when absolute. 0 while no preset is known.
     */
    public double getQuantity(CalculationIntent intent, boolean absolute) {
        belvalio.OrderDefault preset = Contract2.isNull(contract) ? null : contract.getOrderDefault();
        double size = preset == null ? 0 : preset.getDefaultSize();
        if (intent.isTransmit() && !isNominalSized()) {
            int lot = Math.max(1, contract.getLotSize());
            size = contract.allowsFractions() && lot == 1 ? size : Math.rint(size / lot) * lot;
        }
        return absolute ? Math.abs(size) : size;
    }

    /** The cash amount an order of the contract is given by its preset; its magnitude when absolute. */
    public double getTotal(CalculationIntent intent, boolean absolute) {
        belvalio.OrderDefault preset = Contract2.isNull(contract) ? null : contract.getOrderDefault();
        double total = preset == null ? 0 : preset.getCashQuantity();
        return absolute ? Math.abs(total) : total;
    }
}
