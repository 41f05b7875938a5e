package com.ib.jolt.util;

import com.ib.jolt.ref.price.PriceDistributionIf;
import com.ib.jolt.ref.price.PriceNotifierIf;

/**
 * What the price distribution tool may ask of the application: to define a distribution, to
 * follow underlying prices and the model hierarchy, and to stop following them.
 */
public interface PdfControlIf {

    /** Hands a distribution the user defined to the price service. */
    void definePricePdf(PriceDistributionIf pdf);

    /** Starts sending the underlying price the notifier asks for. */
    void requestUndPrice(PriceNotifierIf notifier);

    /** Stops sending the underlying price to the notifier. */
    void removeUndPriceSubscription(PriceNotifierIf notifier);

    /** Starts telling the listener of changes to the model hierarchy. */
    void requestModelHierarchy(PdfControlIf$HierarchyNotifierIf listener);

    /** Stops telling the listener of model hierarchy changes. */
    void removeModelHierarchySubscription(PdfControlIf$HierarchyNotifierIf listener);
}
