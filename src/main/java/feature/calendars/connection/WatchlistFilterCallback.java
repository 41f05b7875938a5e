/*
 * Tags each event in a batch by whether it concerns the user's holdings, then passes the whole
 * batch to the delegate. An event whose contract ids hit the portfolio set gets origin
 * "portfolio". An event that misses it but hits the monitor set gets "watchlist". Events with no
 * ids or no match keep their origin. On the path taken when ConnectionState.flowFlag() is nonzero,
 * a null set is replaced by ids collected from the owning ConnectionState for the MONITOR or
 * PORTFOLIO client type. Failures go straight to the delegate.
 */
package feature.calendars.connection;

import feature.calendars.shared.messages.CalendarEventList;
import feature.calendars.shared.messages.CalendarEventMessage;

import java.util.Set;
import java.util.stream.IntStream;

import jclient.IObservedEcClient.ClientType;

/**
 * Marks events as originating from a watchlist or portfolio before notifying the waiting client.
 */
class WatchlistFilterCallback implements MessagesCallback {
    /**
     * Contract ids that mark a watchlist event. When null, the ids are collected from the owner
     * for each batch.
     */
    final Set monitorKeys;
    final Set portfolioKeys;
    final MessagesCallback delegate;
    final ConnectionState owner;

    WatchlistFilterCallback(ConnectionState owner, Set monitorKeys, Set portfolioKeys, MessagesCallback delegate) {
        this.owner = owner;
        this.monitorKeys = monitorKeys;
        this.portfolioKeys = portfolioKeys;
        this.delegate = delegate;
    }

    @Override
    public void onMessages(CalendarEventList messages) {
        int flag = ConnectionState.flowFlag();
        WatchlistFilterCallback current = this;
        Set monitorSet;
        if (flag != 0) {
            // The collected set lives in a local and is not stored back, so a null field means one
            // collection call per batch.
            if (current.monitorKeys == null) {
                monitorSet = ConnectionState.collectContractIds(this.owner, ClientType.MONITOR);
            } else {
                current = this;
                monitorSet = current.monitorKeys;
            }
        } else {
            monitorSet = current.monitorKeys;
        }
        Set monitorIds = monitorSet;
        WatchlistFilterCallback next = this;
        Set portfolioSet;
        if (flag != 0) {
            if (next.portfolioKeys == null) {
                portfolioSet = ConnectionState.collectContractIds(this.owner, ClientType.PORTFOLIO);
            } else {
                next = this;
                portfolioSet = next.portfolioKeys;
            }
        } else {
            portfolioSet = next.portfolioKeys;
        }
        Set portfolioIds = portfolioSet;
        // portfolio matches take precedence over watchlist matches
        for (CalendarEventMessage message : messages) {
            if (flag == 0) {
                return;
            }
            // Events without contract ids are skipped, so getContractIds is read only when
            // hasContractIds is true.
            boolean matches = message.hasContractIds();
            check: {
                if (flag != 0) {
                    if (!matches) {
                        break check;
                    }
                    // anyMatch stops at the first hit. For example, ids [7, 12] against portfolio
                    // {12} check 7, then match on 12.
                    matches = IntStream.of(message.getContractIds()).anyMatch(portfolioIds::contains);
                }
                CalendarEventMessage target;
                if (flag != 0) {
                    if (matches) {
                        // Example: ids [3, 9] with portfolio {9} and monitor {3} end as
                        // "portfolio", and the monitor set is never consulted.
                        message.setOrigin("portfolio");
                        if (flag != 0) {
                            break check;
                        }
                    }
                    target = message;
                    if (flag == 0) {
                        target.setOrigin("watchlist");
                        break check;
                    }
                    // Reached only when no id matched the portfolio set.
                    matches = IntStream.of(target.getContractIds()).anyMatch(monitorIds::contains);
                }
                if (matches) {
                    target = message;
                    target.setOrigin("watchlist");
                }
            }
            if (flag == 0) {
                break;
            }
        }

        // The same list instance, with origins changed in place, is forwarded once every event has
        // been checked.
        this.delegate.onMessages(messages);
    }

    @Override
    public void onFailure(String message) {
        this.delegate.onFailure(message);
    }
}
