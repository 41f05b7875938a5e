/*
 * Handles the answer to a combo-leg load for one watchlist row: a loaded combo is sent to that row
 * only, while a failure is logged and the row's pending flag is cleared so it stops waiting.
 */
package jalrorio.data;

import java.util.Collections;

import jalrorio.ComboContract;
import jalrorio.proxy.ListDataSender;

import jclient.Contract2;
import jclient.WatchlistSource;

import jutils.StringUtils;

import trader.common.data.DataCallback;

/** Puts the combo loaded for a watchlist row into that row, on the exchange it was asked on. */
class ButtonActionHandler implements DataCallback {
    final WatchlistSource destination;
    final ComboContract requested;
    final String exchange;

    ButtonActionHandler(WatchlistSource destination, ComboContract requested, String exchange) {
        this.destination = destination;
        this.requested = requested;
        this.exchange = exchange;
    }

    @Override
    public void onContract(Contract2 combo) {
        // The requested exchange only fills a blank one; an exchange the loaded combo already
        // carries is kept.
        if (StringUtils.hasText(exchange) && !StringUtils.hasText(combo.getExchange())) {
            combo.setExchange(exchange);
        }
        new ListDataSender(Collections.singletonList(destination)).send(combo);
    }

    @Override
    public void onError(String message) {
        StringUtils.log("Combo legs not loaded for " + requested.getContract() + ": " + message);
        destination.setPending(false);
    }
}
