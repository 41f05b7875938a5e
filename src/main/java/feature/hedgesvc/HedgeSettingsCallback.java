package feature.hedgesvc;

import tordenex.BasketFactory;

import pelbetec.selection.SelectionContext;

import belvalio.OrderSettings;
import belvalio.WindowGroup;

import portfolio.DateSpinnerConfig;

import trader.common.tag.Tag;

import trader.order.OrderKind;

/**
 * Carries one submission's parameters through the order-type dialog. Once settings are chosen, it
 * opens a basket from the stored factory through the client workspace's basket manager, with a
 * HedgeTabListener that continues the submission. If the user aborts, the result callback gets
 * USER_ABORT with no leg and no reason.
 */
class HedgeSettingsCallback implements DateSpinnerConfig {
    final HedgeServiceImpl service;
    final BasketFactory basketFactory;
    final OrderKind orderType;
    final HedgeLeg[] requests;
    final HedgeResultCallback callback;
    final Tag groupTag;
    HedgeSettingsCallback(HedgeServiceImpl service1, BasketFactory basketFactory1, OrderKind orderType1, HedgeLeg[] requests1, HedgeResultCallback callback1, Tag groupTag1) {
        service = service1;
        basketFactory = basketFactory1;
        orderType = orderType1;
        requests = requests1;
        callback = callback1;
        groupTag = groupTag1;
    }

    @Override
    public void onSettings(OrderSettings orderSettings) {
        // The basket is opened with a GROUP_UNKNOWN selection context and the submission's tag.
        // The listener receives the resulting tab and goes on to submit.
        HedgeServiceImpl.clientOf(service).getWorkspace().getBasketManager().openBasket(basketFactory, new HedgeTabListener(this)
                , new SelectionContext(WindowGroup.GROUP_UNKNOWN), groupTag);
    }

    /**
     * called when user aborted order options
     */
    @Override
    public void onAborted() {
        callback.onError(null, new HedgeError(HedgeError$ErrorCode.USER_ABORT, null));
    }
}
