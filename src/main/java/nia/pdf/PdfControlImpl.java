/*
 * Bridges PdfControlIf onto the client's price service. Price PDF definitions and underlying price
 * requests and removals pass straight through. A model-hierarchy request instead creates a
 * HierarchySubscriber subscription that is stored per listener so it can be cancelled later. A
 * static bootstrap-argument array is also kept here.
 */
package nia.pdf;

import com.ib.jolt.ref.price.PriceDistributionIf;
import com.ib.jolt.ref.price.PriceNotifierIf;
import com.ib.jolt.util.PdfControlIf;
import com.ib.jolt.util.PdfControlIf$HierarchyNotifierIf;
import com.ib.nia.service.PriceFeedSubscription;

import app.portfolio.AppContext;

import java.util.HashMap;
import java.util.Map;

public class PdfControlImpl implements PdfControlIf {
    
    /**
     * One subscription per listener: requesting again with the same listener cancels and replaces
     * the stored entry.
     */
    private final Map<PdfControlIf$HierarchyNotifierIf, PriceFeedSubscription> subscriptions = new HashMap<>();

    @Override
    public void definePricePdf( PriceDistributionIf pdf) {
        AppContext.getInstance().getNiaClient().service().getPriceService().definePricePdf( pdf);
    }

    @Override
    public void requestUndPrice( PriceNotifierIf undPriceCycleIP) {
        AppContext.getInstance().getNiaClient().service().getPriceService().requestUndPrice( undPriceCycleIP);
    }

    @Override
    public void requestModelHierarchy( PdfControlIf$HierarchyNotifierIf listener) {
        HierarchySubscriber hs = new HierarchySubscriber( this, listener::onModelHierarchyChanged);
        PriceFeedSubscription sub = AppContext.getInstance().getNiaClient().service().subscribe( hs);
        // put returns any previous subscription for this listener; cancelling it after storing the
        // new one leaves one live subscription per listener.
        PriceFeedSubscription old = subscriptions.put( listener, sub);
        if ( old != null)
            old.cancel();
    }

    @Override
    public void removeModelHierarchySubscription( PdfControlIf$HierarchyNotifierIf listener) {
        PriceFeedSubscription sub = subscriptions.remove( listener);
        // A listener that was never subscribed, or was already removed, is ignored.
        if ( sub == null)
            return;
        sub.cancel();
    }

    @Override
    public void removeUndPriceSubscription( PriceNotifierIf undPCIP) {
        AppContext.getInstance().getNiaClient().service().getPriceService().removeUndPriceSubscription( undPCIP);
    }
    
	// static array, set on class load if still unset
	private static String[] bootstrapArgs; static {
		// Defaults to a one-element array whose entry is null, so the getter returns null only if
		// it is later set to null.
		if ( getBootstrapArgs() == null)
			setBootstrapArgs( new String[1]);
	}
	public static void setBootstrapArgs( String[] ss) {
		bootstrapArgs = ss;
	}
	public static String[] getBootstrapArgs() {
		return bootstrapArgs;
	}
}
