package feature.optionhedger.rollover;

import jclient.Contract2;

import jfix.ComboKey;

/**
 * The order that rolls one account's part of a rollover row's position: the account, the
 * quantity allocated to it, and the combo of the original and the roll-to contract it trades.
 */
public class RolloverOrder {

    private final RolloverRow source;
    private final String account;
    private final int quantity;

    public RolloverOrder(RolloverRow source, String account, int quantity) {
        this.source = source;
        this.account = account;
        this.quantity = quantity;
    }

    /** The row whose position is rolled. */
    public RolloverRow getSource() {
        return source;
    }

    public String getAccount() {
        return account;
    }

    /** The number of contracts rolled for the account. */
    public int getQuantity() {
        return quantity;
    }

    public Contract2 getOriginal() {
        return source.getOriginal();
    }

    public Contract2 getRollTo() {
        return source.getRollTo();
    }

    /** The combo the order trades: the original and the roll-to contract. */
    public ComboKey getComboKey() {
        return ComboKey.of(getOriginal().getConid(), getRollTo().getConid());
    }

    @Override
    public String toString() {
        return "RolloverOrder[" + account + ", " + quantity + ", " + source.getOriginal().getFullName() + " -> "
                + (Contract2.isEmpty(source.getRollTo()) ? "" : source.getRollTo().getFullName()) + "]";
    }
}
