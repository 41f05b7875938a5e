package feature.hedgesvc;

import jalrotor.def.AccountSpec;

import java.util.HashSet;
import java.util.Set;

import tordenex.BasketFactory;

import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ClosePositionAction;

import portfolio.ClosePositionOrderTypeDlg;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import trader.order.OrderKind;

import twslaunch.jutils.CollectionUtils;

/**
 * Both entry points share one submit path and differ only in order kind, basket factory and tag. A
 * null or empty leg array is reported at once as EMPTY_REQUEST. Otherwise basket creation is
 * deferred through CollectionUtils.runLater. It opens the order-type dialog with a
 * HedgeSettingsCallback that carries every parameter, and the submission continues from that
 * callback.
 */
public class HedgeServiceImpl implements HedgeService {
    private static final String PORTFOLIO_HEDGE_NAME = "Portfolio Hedge";
    private static final String WHAT_IF_NAME = "Trade from What-If";

    /**
     * One static factory per entry point, shared by all submissions of that kind.
     */
    private static final BasketFactory PORTFOLIO_BASKET_FACTORY = new PortfolioHedgeBasketFactory();
    private static final BasketFactory WHAT_IF_BASKET_FACTORY = new WhatIfBasketFactory();


    private ClientContext getClient() {
        return ClientContext.getInstance();
    }

    @Override
    public void hedgePortfolio(HedgeLeg[] requests, HedgeResultCallback callback) {
        submit(requests, callback, OrderKind.PORTFOLIO_HEDGE, PORTFOLIO_BASKET_FACTORY, Tags.PORTFOLIO_HEDGE);
    }

    @Override
    public void tradeFromWhatIf(HedgeLeg[] requests, HedgeResultCallback callback) {
        submit(requests, callback, OrderKind.WHAT_IF, WHAT_IF_BASKET_FACTORY, Tags.WHAT_IF);
    }

    private void submit(HedgeLeg[] requests, HedgeResultCallback callback, OrderKind orderType, BasketFactory basketFactory, Tag groupTag) {
        String[] tokens = HedgeLeg.getTokens();
        if (tokens != null) {
	        if (requests == null || requests.length == 0) {
	            // The error carries no leg. For a null array the reason reads "Empty
	            // request:null", since Java string concatenation prints null that way.
	            callback.onError(null, new HedgeError(HedgeError$ErrorCode.EMPTY_REQUEST, "Empty request:" + requests));

	            return;
	        }

	        // The lambda captures the caller's array reference, not a copy, so changes made to the
	        // array before the deferred call runs are seen by createBasket.
	        CollectionUtils.runLater(() -> createBasket(groupTag, basketFactory, orderType, requests, callback));
        }
    }

    /**
     * Collects the distinct account contracts of the legs; legs that share an account add a single
     * entry through HashSet's equals and hashCode.
     */
    private Set<Contract2> collectAccounts(HedgeLeg[] requests) {
        String[] tokens = HedgeLeg.getTokens();

        Set<Contract2> rval = new HashSet<>();
        
        if (tokens != null) {
	        // While tokens are present, a null array yields an empty set instead of failing in the
	        // loop.
	        if (requests == null) {
	            return rval;
	        }
        }

        for (HedgeLeg request : requests) {
            rval.add(request.getAccount());
        }
        
        return rval;
    }

    private void createBasket(Tag groupTag,
                              BasketFactory basketFactory,
                              OrderKind orderType,
                              HedgeLeg[] requests,
                              HedgeResultCallback callback) {
        ClosePositionAction.logAction("open ClosePositionOrderTypeDlg", "HedgeServiceImpl.createBasket()");

        // The dialog receives a callback holding this service, the factory, order kind, legs,
        // result callback and tag, so the later steps need no state stored on the service.
        ClosePositionOrderTypeDlg.openDialog(groupTag, new HedgeSettingsCallback(this, basketFactory
                , orderType, requests, callback, groupTag), null, Integer.MAX_VALUE, AccountSpec.DEFAULT
                , false, collectAccounts(requests));
    }

    /**
     * Static accessor that lets HedgeSettingsCallback reach the private getClient of a given
     * service.
     */
    static ClientContext clientOf(HedgeServiceImpl service) {
        return service.getClient();
    }
}
