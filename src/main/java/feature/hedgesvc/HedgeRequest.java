package feature.hedgesvc;

import jclient.Contract2;

import talnozo.Fraction;

/**
 * A request to hedge one position of an account: the contract, the unsigned quantity and the side
 * of the hedging order ('1' buy, '2' sell, as in FIX).
 */
public class HedgeRequest {
    /** FIX side of a buy. */
    public static final char BUY = '1';
    /** FIX side of a sell. */
    public static final char SELL = '2';

    private final String account;
    private final Contract2 contract;
    private final Fraction quantity;
    private final char side;

    public HedgeRequest(String account, Contract2 contract, Fraction quantity, char side) {
        this.account = account;
        this.contract = contract;
        this.quantity = quantity;
        this.side = side;
    }

    /** The id of the account the position is held in. */
    public String getAccount() {
        return account;
    }

    public Contract2 getContract() {
        return contract;
    }

    /** The quantity to trade, without sign; the side gives the direction. */
    public Fraction getQuantity() {
        return quantity;
    }

    public char getSide() {
        return side;
    }

    public boolean isSell() {
        return side == SELL;
    }

    /** The request as a leg of a hedge basket, described by its account. */
    public HedgeLeg toLeg() {
        return new HedgeLeg(account, contract, quantity, side);
    }

    @Override
    public String toString() {
        return (isSell() ? "SELL " : "BUY ") + quantity + " " + contract + " for " + account;
    }
}
