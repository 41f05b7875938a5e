/*
 * Relays update and request callbacks to the client currently attached to the owning
 * TradingScheduleManager. The manager registers this one object, and the client behind it can
 * change. While the static guard is set, a missing client turns updates into no-ops and makes
 * requests return null.
 */
package ralrolia.data;

import feature.combo.ExchangeRequest;
import feature.combo.eventDescriptionFieldKey;

import java.util.Set;

import jclient.Contract2;

/** forwards the listener events to the current client */
class ClientForwarder implements eventDescriptionFieldKey
{

    final TradingScheduleManager owner;

    ClientForwarder(TradingScheduleManager owner)
    {
        this.owner = owner;
    }

    @Override
    public void onUpdate(ExchangeRequest event)
    {
        // TradingScheduleManager's static initializer sets the guard, so the null-client check
        // applies unless setGuard(null) was called.
        int[] guard = TradingScheduleManager.getGuard();
        if (guard != null)
        {

            if (TradingScheduleManager.getClient(owner) == null)
            {
                return;
            }
        }
        TradingScheduleManager.getClient(owner).onEvent(event);

    }

    @Override
    public Runnable onRequest(Set<Contract2> mandatoryContracts, Runnable request)
    {
        int[] guard = TradingScheduleManager.getGuard();
        if (guard != null)
        {

            if (TradingScheduleManager.getClient(owner) == null)
            {
                return null;
            }
        }

        return TradingScheduleManager.getClient(owner).onRequest(mandatoryContracts, request);
    }

}
