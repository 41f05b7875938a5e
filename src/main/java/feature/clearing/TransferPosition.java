package feature.clearing;

/**
 * An account row for a position transfer: the account receiving the transfer, listed without its
 * description.
 */
class TransferPosition extends ClearingItem {

    TransferPosition(String accountName, String accountId) {
        super("", false, false);
        setAccount(accountName, accountId);
    }
}
