/*
 * Requests one margin requirement for an instrument and delivers it through a CompletableFuture.
 * request subscribes through the base class, and each tick registers this object under the request
 * key. The first non-null margin received while pending desubscribes and completes the future.
 */
package feature.margin;

import feature.volatilitylab.base.TorleRelSubscriber;

import torlerel.TorleRelRegistry;
import torlerel.TorleRelType;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

import jclient.Contract2;

public class MarginSubscriber extends TorleRelSubscriber
implements MarginListener
{
	private final AtomicBoolean pending;
    private final CompletableFuture<MarginRequirement> future;
    private String requestKey;

    public MarginSubscriber(
        final String requestKey,
        final Contract2 instrument )
    {
        super("margin",instrument,TorleRelType.MARGIN);
        this.requestKey = requestKey;
        pending = new AtomicBoolean(true);
        future = new CompletableFuture<MarginRequirement>();
    }
    
    @Override
    protected int getRefreshInterval() { return 100; }
    
    /**
     * The same future object is returned on every call, so once it is completed, later requests
     * hand back the earlier result.
     */
    public CompletableFuture<MarginRequirement> request() {
        pending.set(true);
    	super.subscribe();
    	return future;
    }

    @Override
    protected void onTick(final TorleRelRegistry registry) {
    	registry.register(requestKey,this);
    }
    
    @Override
    public void onMarginReceived(final MarginRequirement margin) {
		final int mode = MarginRequirement.getMode();
        if( null == margin ) { return; }
        // compareAndSet lets only one delivery per request complete the future, even if several
        // arrive concurrently.
        final boolean check = pending.compareAndSet(true, false);
        if( ( 0 == mode )
            || !check
            ) {
            return;
        }
        desubscribe();
        future.complete(margin);
    }
}
