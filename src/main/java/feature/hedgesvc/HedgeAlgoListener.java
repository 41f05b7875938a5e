/*
 * Receives the algo exchanges for one hedge leg. It copies them through the destination's algo
 * settings onto the basket's order, then passes the leg and basket to HedgeBasketSubmitter for
 * submission.
 */
package feature.hedgesvc;

import norrivio.algo.AlgoExchanges;

import tordenex.BasketOrderCreator;

import jclient.AlgoExchangeListener;
import jclient.Contract2;

import pelbetec.order.DestinationSettings;

import syvivio.IbTypes;

class HedgeAlgoListener implements AlgoExchangeListener {
    final HedgeBasketSubmitter owner;
    final Contract2 account;
    final BasketOrderCreator creator;
    final DestinationSettings settings;
    final HedgeLeg request;

    HedgeAlgoListener(HedgeBasketSubmitter owner1,
                      Contract2 account1,
                      BasketOrderCreator creator1,
                      DestinationSettings settings1,
                      HedgeLeg request1) {
        owner = owner1;
        account = account1;
        creator = creator1;
        settings = settings1;
        request = request1;
    }

    @Override
    public void onAlgoExchanges(AlgoExchanges algoExchanges) {
        String[] tokens = HedgeLeg.getTokens();

        // While tokens are present, contracts whose security type has a cash quantity return here,
        // and so do types without algo support. Neither case reaches submitBasket from this
        // listener.
        boolean use = IbTypes.hasCashQty(account.getSecType());
        if (tokens != null) {
            if (use) {
                return;
            }

            use = account.getSecType().supportsAlgo();
        }

        if (!use) {
            return;
        }

        AlgoExchanges algoExchanges2 = settings.getDestination().getAlgoSettings().copyExchanges(account, algoExchanges, false);

        // The exchanges must be set on the order before submitBasket, because the basket is
        // submitted with this order.
        creator.getOrder().setAlgoExchanges(algoExchanges2);

        HedgeBasketSubmitter.submitBasket(owner, request, creator);
    }

}
