package feature.optionhedger.rollover;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import jclient.ClientContext;
import jclient.Contract2;

import jsecdef.DerivativeCacheEntry;

/**
 * The roll of one rollover row as a combo: the written original option is bought back and the
 * roll-to option written, one for one. Submitting builds the combo contract and hands it to the
 * callback, which makes the order.
 */
class HedgeRequest {

    private final RolloverRow row;

    HedgeRequest(RolloverRow row) {
        this.row = row;
    }

    /**
     * Builds the roll combo and hands it to the callback; the callback is told the error when the
     * combo cannot be built.
     *
     * @param transmit whether the order made for the combo is transmitted at once
     * @param confirm whether the user confirms the order before it goes out
     */
    void submit(boolean transmit, boolean confirm, ComboOrderCallback callback) {
        Contract2 original = row.getOriginal();
        Contract2 rollTo = row.getRollTo();
        if (Contract2.isEmpty(original) || Contract2.isEmpty(rollTo)) {
            callback.onError("No roll-to contract for " + row);
            return;
        }
        ComboDefinition legs = new ComboDefinition();
        legs.addLeg(new ComboLeg(original, 1, ComboLeg.BUY));
        legs.addLeg(new ComboLeg(rollTo, 1, ComboLeg.SELL));

        DerivativeCacheEntry entry = new DerivativeCacheEntry();
        entry.setField(DerivativeCacheEntry.SYMBOL, original.getSymbol());
        entry.setField(DerivativeCacheEntry.EXCHANGE, original.getExchange());
        entry.setField(DerivativeCacheEntry.CURRENCY, original.getCurrency());
        Contract2 combo = ClientContext.getInstance().getContractRegistry().createCombo(entry, legs);
        if (Contract2.isEmpty(combo)) {
            callback.onError("Combo legs without contracts: " + legs);
            return;
        }
        callback.onCombo(combo, transmit, confirm);
    }
}
