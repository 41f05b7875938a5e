/*
 * Refreshes the owner's text field from a LimitCreator whenever the contract changes, showing its
 * value, or null when it has none.
 */
package trader.alert.wizard;

import jclient.Contract2;

import trader.alert.data.LimitCreator;

class UDataTextBinder implements trader.common.data.ContractListener {

    final LimitCreator data;
    final ButtonActionHandler owner;

    UDataTextBinder(ButtonActionHandler owner, LimitCreator data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void contractChanged(Contract2 ref) {
        ButtonActionHandler.getField(owner).setText(
                (data.hasValue()) ? data.getValue() : null);
    }
}
