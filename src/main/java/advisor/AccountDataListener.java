/*
 * Subscribes to trade data for one account group and hands the collected trades to a callback. The
 * constructor builds a ControlFlags2 request from the group key, registers this object with the
 * account manager and the trade dispatcher under that request's id, and then sends the request.
 * unsubscribe reverses those steps and resends the same request marked inactive. Trades arriving
 * through onTradesReceived build up in a map keyed by trade id, and the whole map is passed to the
 * callback. A trade event with the matching request id ends with the callback receiving null.
 */
package advisor;

import ia.ExerciseRules;
import ia.ExerciseRulesListener;

import jalrotor.AccountAdapter;
import jalrotor.def.AccountSpec;
import jalrotor.models.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jfix.CtciSessionManager;
import jfix.CurrencyPositions;
import jfix.ControlFlags2;
import jfix.FixRequestBase;

import jutils.StringUtils;

class AccountDataListener extends AccountAdapter
    implements ExerciseRulesListener {

    private final FixRequestBase subscription;
    private final Callback<Map<Integer, ExerciseRules>> callback;
    /**
     * Keyed by ExerciseRules id, so a later trade with the same id replaces the earlier one. The
     * same map instance is handed to the callback on every delivery, so it keeps growing across
     * calls.
     */
    private final Map<Integer, ExerciseRules> tradesById = new HashMap<>();
    /**
     * Set on any account change and never cleared; while getGuards() is null it makes onTradeEvent
     * ignore every later event.
     */
    private boolean accountChanged;

    public AccountDataListener(AccountGroupKey groupKey, Callback<Map<Integer, ExerciseRules>> callback) {
        subscription = new ControlFlags2(AccountGroupKey.getAccountSpec(groupKey), AccountGroupKey.getKey(groupKey));
        this.callback = callback;
        AbstractFaRequests.getSettings().getAccountManager().addListener(this);
        // Subscribing under the request id before the request is sent lets the dispatcher route
        // replies for that id to this object.
        AbstractFaRequests.getSettings().getTradeDispatcher().subscribe(subscription.getRequestId(), this);
        AbstractFaRequests.getSettings().sendRequest(subscription);
    }

    @Override
    public void onAccountChanged(AccountSpec accountSpec) {
        accountChanged = true;
    }

    @Override
    public void onNotification(CurrencyPositions message) {
    }

    @Override
    public void onTradesReceived(List<ExerciseRules> trades) {
        if (FAController.getGuards() == null) {
            if (trades != null) {
                for (ExerciseRules trade : trades) {
                    if (trade != null) {
                        // Null entries are skipped. A null list still reaches the callback with
                        // the map as it stands.
                        tradesById.put(trade.getId(), trade);
                    }
                }
            }
            callback.execute(tradesById);
        }
    }

    @Override
    public void onTradeEvent(CtciSessionManager event) {
        if (FAController.getGuards() == null) {
            if (accountChanged) {
                return;
            }
            if (subscription == null) {
                return;
            }
        }
        // Events for other request ids are dropped; only a matching id sends null to the callback.
        if (!StringUtils.areEqual(subscription.getRequestId(), event.getRequestId())) {
            return;
        }
        callback.execute(null);
    }

    void unsubscribe() {
        // The request is flagged inactive before it is resent, so the resent request for the same
        // id carries that flag.
        subscription.setActive(false);
        AbstractFaRequests.getSettings().getAccountManager().removeListener(this);
        AbstractFaRequests.getSettings().getTradeDispatcher().unsubscribe(subscription.getRequestId(), this);
        AbstractFaRequests.getSettings().sendRequest(subscription);
    }
}
