package jclient.record;

import jclient.Contract2;

/**
 * The market data permission of a view, as the last permission check left it: whether live data
 * is allowed and whether the view may fall back on delayed data. Subclasses answer isAllowed and
 * are told when the session's permissions change.
 */
public abstract class ClearingResult implements AnchorComponent {

    private volatile DelayedSupport delayedState = DelayedSupport.NOT_SUPPORTED;

    /** Whether live data may be shown in the view. */
    @Override
    public abstract boolean isAllowed();

    /** The session's market data permissions changed; the record checks them again. */
    public abstract void onPermissionsChanged();

    @Override
    public DelayedSupport getDelayedState() {
        return delayedState;
    }

    public void setDelayedState( DelayedSupport delayedState) {
        this.delayedState = delayedState != null ? delayedState : DelayedSupport.NOT_SUPPORTED;
    }

    /**
     * Whether the contract's market data was cleared away: its subscription was closed, so no
     * view can take data for it until it is subscribed anew.
     */
    public static boolean isCleared( Contract2 contract) {
        return contract != null && !Contract2.isEmpty( contract) && contract.getMarketData().isClosed();
    }
}
