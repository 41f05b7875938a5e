package jfix;

import java.util.Collection;

/**
 * Base of account-data requests (summaries, subscriptions) sent to the server.
 */
public abstract class FixRequestBase extends FixComponent {

    private final String requestId;
    private final trader.order.OrderKind kind;

    /**
     * The request id is the prefix with a running number, e.g. "SR.FULL.12"; replies carry it
     * back. The account spec is the default one the request was made for.
     */
    protected FixRequestBase(String idPrefix, jalrotor.def.AccountSpec accountSpec, trader.order.OrderKind kind) {
        this.requestId = makeRequestId(idPrefix);
        this.kind = kind;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    /** The kind of orders the requested data serves. */
    public trader.order.OrderKind getKind() {
        return kind;
    }

    /** Requests made for a kind of orders tag their replies with it and name the symbols they cover. */
    public boolean getSourceTag() {
        return kind != null;
    }

    /** Whether the subscription this request opens is wanted; an inactive one is cancelled. */
    private volatile boolean active = true;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public static boolean isEmpty(Collection<?> items) {
        return items == null || items.isEmpty();
    }

    public static boolean isEmpty(Object[] items) {
        return items == null || items.length == 0;
    }
}
