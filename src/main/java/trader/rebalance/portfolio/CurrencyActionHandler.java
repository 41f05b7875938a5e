/*
 * Handles the portfolio table's currency and cash actions for a ConfigGuard owner. New rows come
 * from MouseHandler. An added currency goes into the owner's currency collection, marks the owner
 * modified and triggers onCurrencyAdded. Replacing a currency only logs a warning. Cash can be
 * added only when the owner's settings are editable and the cash feature is enabled.
 */
package trader.rebalance.portfolio;

import jclient.TableRow;

class CurrencyActionHandler implements ComboOrder {

    final ConfigGuard owner;

    private CurrencyActionHandler(ConfigGuard owner) {
        this.owner = owner;
    }

    @Override
    public TableRow createRow() {
        return new MouseHandler(this.owner);
    }

    @Override
    public void addCurrency(String currency) {
        // Stops any edit in progress in the table before the currency collection changes.
        this.owner.getTableModel().stopEditing();
        ConfigGuard.currenciesOf(this.owner).add(currency);
        this.owner.setModified(true);
        this.owner.onCurrencyAdded(currency);
    }

    @Override
    public void replaceCurrency(String currency) {
        ConfigGuard.LOG.warn("Replace model currency action not supported");
    }

    @Override
    public void addCash(String currency, PortfolioTableModel.AddCashReason reason) {
        ConfigGuard.addCash(this.owner, currency);
    }

    @Override
    public boolean canAddCash() {
        if (!this.owner.getSettings().isEditable()) {
            return false;
        }
        return ConfigGuard.features().isCashEnabled();
    }
}
