package feature.hedgesvc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import belvalio.OrderDefault;

import feature.destination.DestinationType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import pelbetec.order.DestinationSettings;

import syvivio.IbTypes;

import tordenex.BasketContext2;
import tordenex.BasketOrderCreator;

import trader.order.OrderKind;

/**
 * Turns the legs of a hedge into orders of one basket page: each valid leg becomes a basket order
 * for its contract, side and size. A leg whose destination is an algo first takes the algo
 * exchanges of that destination (see HedgeAlgoListener). Every leg ends in the callback, hedged or
 * with the reason it was not.
 */
final class HedgeBasketSubmitter {
    private final BasketContext2 basket;
    private final OrderKind orderType;
    private final HedgeLeg[] legs;
    private final HedgeResultCallback callback;
    /** The orders made for the legs so far, in the order they were made. */
    private final List<Order> orders = Collections.synchronizedList(new ArrayList<>());

    HedgeBasketSubmitter(BasketContext2 basket, OrderKind orderType, HedgeLeg[] legs, HedgeResultCallback callback) {
        this.basket = basket;
        this.orderType = orderType;
        this.legs = legs == null ? new HedgeLeg[0] : legs;
        this.callback = callback;
    }

    /** Makes the order of every leg; invalid legs are reported to the callback and skipped. */
    void submit() {
        for (HedgeLeg leg : legs) {
            if (leg == null) {
                continue;
            }
            HedgeError$ErrorCode invalid = validate(leg);
            if (invalid != null) {
                callback.onError(leg, new HedgeError(invalid, leg.getDescription()));
                continue;
            }
            Contract2 contract = leg.getAccount();
            BasketOrderCreator creator = new BasketOrderCreator(null, orderType);
            creator.setContract(contract);
            creator.setSide(leg.getSide());
            creator.setQuantity(leg.getQuantity());
            if (basket != null) {
                creator.getAttributes().setBasketName(basket.getTitle());
            }

            DestinationSettings settings = destinationFor(contract);
            OrderDefault destination = settings.getDestination();
            String algo = destination == null ? null : destination.getAlgoStrategy();
            if (algo == null || algo.isEmpty()) {
                submitBasket(this, leg, creator);
                continue;
            }
            // The same rule HedgeAlgoListener applies: such legs cannot go to the algo.
            if (IbTypes.hasCashQty(contract.getSecType()) || contract.getSecType() == null
                    || !contract.getSecType().supportsAlgo()) {
                callback.onError(leg, new HedgeError(HedgeError$ErrorCode.ALGO_INAPPLICABLE, leg.getDescription()));
                continue;
            }
            HedgeAlgoListener listener = new HedgeAlgoListener(this, contract, creator, settings, leg);
            creator.getOrder().requestAlgoDefinition(algo, listener::onAlgoExchanges);
        }
    }

    /** The reason the leg cannot be ordered, or null when it can. */
    static HedgeError$ErrorCode validate(HedgeLeg leg) {
        if (leg.getAccount() == null) {
            return HedgeError$ErrorCode.INVALID_CONTRACT;
        }
        if (leg.getQuantity() == null || !leg.getQuantity().isValid() || !(leg.getQuantity().toDouble() > 0)) {
            return HedgeError$ErrorCode.INVALID_SIZE;
        }
        return null;
    }

    /** The destination the session's order presets give orders for the contract. */
    private static DestinationSettings destinationFor(Contract2 contract) {
        OrderDefault preset = null;
        if (ClientContext.hasInstance() && ClientContext.getInstance().getSettings() != null) {
            preset = ClientContext.getInstance().getSettings().orderDefaults().orderFor(contract, false);
        }
        String algo = preset == null ? null : preset.getAlgoStrategy();
        DestinationType type = algo == null || algo.isEmpty() ? DestinationType.SMART : DestinationType.ALGO;
        return new DestinationSettings(type, preset);
    }

    /**
     * Makes the leg's order on the basket page; the leg is reported hedged once the order is
     * made, or as an invalid contract with the router's notice when it is not.
     */
    static void submitBasket(HedgeBasketSubmitter owner, HedgeLeg request, BasketOrderCreator creator) {
        ClientContext.getInstance().getOrderService().createOrder(request.getAccount(), creator, (order, notice) -> {
            if (order == null || (notice != null && !notice.isEmpty())) {
                owner.callback.onError(request, new HedgeError(HedgeError$ErrorCode.INVALID_CONTRACT, notice));
                return;
            }
            owner.orders.add(order);
            new HedgeOrderListener(owner, request).onOrder(order, owner.orders::add);
        });
    }

    static HedgeResultCallback callbackOf(HedgeBasketSubmitter owner) {
        return owner.callback;
    }

    /** The orders made for the legs so far. */
    List<Order> getOrders() {
        synchronized (orders) {
            return new ArrayList<>(orders);
        }
    }
}
