/*
 * Runnable that binds a derivative instrument to a ProfileForm and looks up its contract in the
 * form's market-data cache. It sets the ask and bid combos to the names of that contract's market
 * rules, then enables or disables the ask and bid inputs according to ProfileForm.isSupported.
 */
package feature.configure.data_holders;

import jclient.Contract2;
import jclient.record.MarketDataUnit;

import jsecdef.DerivativeCacheEntry;

class RuleRefreshTask implements Runnable {

    final DerivativeCacheEntry instrument;
    final FormState owner;

    RuleRefreshTask(FormState formstate, DerivativeCacheEntry js2) {
        this.owner = formstate;
        this.instrument = js2;
    }

    @Override
    public void run() {
        ProfileForm.bindInstrument(this.owner.profile, instrument);
        int[] RssSourcesPanelFlags = RssSourcesPanel.getFlags();
        // The lookup runs after bindInstrument, and the rule names and support check below are all
        // taken from this contract.
        Contract2 Contract2 = ProfileForm.getMarketData(this.owner.profile).getContractCache().get(instrument);
        ProfileForm.getAskCombo(this.owner.profile).setSelectedItem(MarketDataUnit
            .ASK_PRICE.marketRule(Contract2).getName());
        ProfileForm.getBidCombo(this.owner.profile).setSelectedItem(MarketDataUnit
            .BID_PRICE.marketRule(Contract2).getName());
        boolean flag = ProfileForm.isSupported(this.owner.profile, Contract2);
        FormState state = this.owner;
        // When getFlags() returns null, an inactive FormState ends the run here: the combos have
        // already received the rule names, but the enabled state is left as it was.
        if (RssSourcesPanelFlags == null) {
            if (!state.active)
                return;
            state = this.owner;
        }
        // Enabled state follows isSupported's result. When it returns false, the fields are also
        // cleared.
        ProfileForm.getAskField(state.profile).setEnabled(flag);
        ProfileForm.getBidField(this.owner.profile).setEnabled(flag);
        ProfileForm.getAskCombo(this.owner.profile).setEnabled(flag);
        ProfileForm.getBidCombo(this.owner.profile).setEnabled(flag);
        if (!flag)
            ProfileForm.clearFields(this.owner.profile);
    }
}
