package tordenex;

import belvalio.BasketContent;

/**
 * Creates the baskets of one kind (e.g. portfolio hedge baskets) for the basket manager.
 */
public interface BasketFactory {

    /**
     * Creates a basket for the given content.
     *
     * @param content the saved content of the basket window
     * @param name the name proposed for the basket
     * @param trackingId the id the orders of the basket are tracked by
     */
    HotListSelectionListener createBasket(BasketContent content, String name, long trackingId);

    /** The class of the baskets this factory creates, so open baskets of its kind can be found. */
    Class<? extends HotListSelectionListener> getBasketClass();
}
