/*
 * Reloads the hedger controller when run, using the writer and flag of the AccountsLoadedCallback
 * that created it.
 */
package feature.optionhedger.write;

class AccountsCallback implements PercentLookup {
    final AccountsLoadedCallback parent;

    AccountsCallback(AccountsLoadedCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        HedgerController.reload(this.parent.writer, this.parent.flag);
    }
}
