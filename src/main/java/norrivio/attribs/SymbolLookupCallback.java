/*
 * Connects a journal-panel lookup to an async Callback. The result is filtered by the key through
 * `CrossType.filterByTag`, and the callback completes with the matches or null. Errors also
 * complete with null, so a caller gets the same value for no match and for a failure.
 */
package norrivio.attribs;

import jclient.selectmenu.JournalPanelListener;

import jfix.ContractInfoSimple;
import jfix.IndicativeDataColumn;

import jutils.FilteredPortfolioModel;
import jutils.async.Callback;

final class SymbolLookupCallback implements JournalPanelListener {
    final Callback callback;
    final String key;

    SymbolLookupCallback(String key, Callback callback) {
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onResult(FilteredPortfolioModel taggedValue) {
        // The cast throws ClassCastException if the value passed in is not an
        // IndicativeDataColumn.
        final ContractInfoSimple[] matching = CrossType.filterByTag(key,
                (IndicativeDataColumn) taggedValue);
        if (matching == null) {
            callback.onDone(null);
        } else {
            callback.onDone(matching);
        }
    }

    @Override
    public void onError(Object source, String message) {
        callback.onDone(null);
    }
}
