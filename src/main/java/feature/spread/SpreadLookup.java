package feature.spread;

import jalrorio.ComboDefinition;

import jclient.Contract2;

import trader.common.data.DataCallback;
import trader.common.tag.Tags;

/**
 * Looks a combo up as a spread: its legs are resolved into the combo contract, whose top of book
 * is subscribed so that it carries a quote, and the contract is reported to the caller.
 */
public final class SpreadLookup {

    private SpreadLookup() {
    }

    /**
     * Resolves the combo's legs into its spread contract, tied to the underlying when the contract
     * has none. The callback hears onQuote with the contract, or onQueryRejected with the reason
     * when the legs are missing or incomplete. The last argument is an optional hint of the
     * caller; present callers pass null and it does not change the lookup.
     */
    public static void lookup(final DataCallback callback, final Contract2 underlying, final ComboDefinition combo, final Object extra) {
        if (combo == null || combo.isEmpty()) {
            callback.onQueryRejected(Tags.LOOKUP_FAILED.text());
            return;
        }
        combo.requestContract(true, true, new DataCallback() {
            @Override
            public void onContract(final Contract2 spread) {
                if (underlying != null && Contract2.isNull(spread.getUnderlying())) {
                    spread.setUnderlying(underlying);
                }
                callback.onQuote(spread);
            }

            @Override
            public void onError(final String message) {
                callback.onQueryRejected(message);
            }
        });
    }
}
