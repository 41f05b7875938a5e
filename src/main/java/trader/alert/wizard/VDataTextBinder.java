/*
 * Refreshes the owner's text field from a SpreadCreator whenever the contract changes, showing its
 * value, or null when it has none.
 */
package trader.alert.wizard;

import jclient.Contract2;

import trader.alert.data.SpreadCreator;

class VDataTextBinder implements trader.common.data.ContractListener {

    final SpreadCreator data;
    final SpreadValuePanel owner;

    VDataTextBinder(SpreadValuePanel owner, SpreadCreator data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void contractChanged(Contract2 ref) {
        SpreadValuePanel.getField(owner).setText(
                (data.hasValue()) ? data.getValue() : null);
    }
}
