package talrenex;

import jalrotor.def.AccountSpec;
import jutils.Listener;

/**
 * A column value that stands for several accounts, e.g. a group: subclasses work out the value
 * (getValue) and where listeners go (subscribe, unsubscribe), usually onto their member columns.
 */
public class DateFormatContext extends ContractStatusColumn {

    public DateFormatContext(AccountSpec account, String tag) {
        super(account, tag);
    }

    /** The account or group the column stands for. */
    public AccountSpec getAccount() {
        return account();
    }

    /** The tag the member columns are created with: the currency shown. */
    public String getTag() {
        return currency();
    }

    /** The value shown; by default the column's own value. */
    public double getValue() {
        return super.value();
    }

    /** Registers the listener; by default on this column itself. */
    public void subscribe(Listener<ContractStatusColumn> listener) {
        super.addListener(listener);
    }

    public void unsubscribe(Listener<ContractStatusColumn> listener) {
        super.removeListener(listener);
    }

    @Override
    public double value() {
        return getValue();
    }

    @Override
    public synchronized void addListener(Listener<ContractStatusColumn> listener) {
        subscribe(listener);
    }

    @Override
    public synchronized void removeListener(Listener<ContractStatusColumn> listener) {
        unsubscribe(listener);
    }
}
