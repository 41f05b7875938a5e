/*
 * Holds one account's share of a model position: the investment, contract, account, side, a size
 * measured against a magnifier, and a percentage. The size can grow through increaseSize, and
 * toAllocation turns the position into an Allocation keyed by the account code. The copy
 * constructor, which clone uses, copies every field by reference, so a clone shares the same
 * model, contract and account objects.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import jclient.Contract2;

import allocation.profiles.Allocation;

import jfix.FixCharUtil;

import talnozo.Fraction;

import jutils.StringUtils;

class ModelPosition implements Cloneable {

    private final Investment model;
    private final Contract2 exchange;
    private final AccountSpec accountSpec;
    private final char side;
    private final long magnifier;
    /**
     * Size changes only through increaseSize; percentage is assigned only by the constructors
     * shown here.
     */
    private long size;
    private double percentage;

    Investment getModel() {
        return model;
    }

    Contract2 getExchange() {
        return exchange;
    }

    AccountSpec getAccountSpec() {
        return accountSpec;
    }

    /**
     * When the account has a model, the model name is returned instead of a currency code;
     * otherwise the fixed label Core is returned.
     */
    String getCurrency() {
        AccountSpec accountSpec = this.accountSpec;
        return accountSpec.hasModel() ? accountSpec.getModelName() : "Core";
    }

    String getName() {
        return accountSpec.getAccountCode();
    }

    long getSize() {
        return size;
    }

    char getSide() {
        return side;
    }

    long getMagnifier() {
        return magnifier;
    }

    /** The contract's last price; Double.MAX_VALUE without one. */
    double getPrice() {
        return exchange.getPrice();
    }

    double getPercentage() {
        return percentage;
    }

    ModelPosition(Investment model, Contract2 exchange, AccountSpec accountSpec, char side, long size, long magnifier, double percentage) {
        this.model = model;
        this.exchange = exchange;
        this.accountSpec = accountSpec;
        this.side = side;
        this.size = size;
        this.magnifier = magnifier;
        this.percentage = percentage;
    }

    ModelPosition(ModelPosition other) {
        this.model = other.model;
        this.exchange = other.exchange;
        this.accountSpec = other.accountSpec;
        this.side = other.side;
        this.size = other.size;
        this.magnifier = other.magnifier;
        this.percentage = other.percentage;
    }

    @Override
    protected ModelPosition clone() {
        return new ModelPosition(this);
    }

    @Override
    public String toString() {
        return model + ">" + accountSpec + ", ec=" + exchange.getExchangeCode() + ",side=" + FixCharUtil.sideToString(side) + " size=" + size + " m_magnifier= " + magnifier;
    }

    /**
     * The amount starts as the Fraction built from size and magnifier. It is scaled only when all
     * four checks hold: the sec type allows cash quantity, the side is a sell side, and both
     * amount and percentage are valid. For example, an amount of 200 with percentage 0.25 becomes
     * roundSize(50). In every other case the unscaled amount is used.
     */
    public Allocation toAllocation() {
        double amount = new Fraction(getSize(), getMagnifier(), false).toDouble();
        if (getExchange().getSecType().allowsCashQuantity() && FixCharUtil.isSellSide(getSide()) && StringUtils.isValid(amount) && StringUtils.isValid(this.percentage)) {
            amount = getExchange().getSizeRule()
                    .roundSize(amount * this.percentage);
        }
        return new Allocation(getName(), amount);
    }

    /**
     * A negative argument shrinks the size; side, magnifier and percentage are left unchanged.
     */
    void increaseSize(long size) {
        this.size += size;
    }
}
