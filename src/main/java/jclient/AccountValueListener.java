package jclient;

/**
 * Receives the cash values of an account, answering one request of an AccountValueUpdater.
 */
public interface AccountValueListener extends CashDataListener {
}
