/*
 * Tracks one contract record for a button. bind drops any earlier subscription, then subscribes to
 * the contract's record and to overline access events, but only when the contract's state is known
 * and not eligible; otherwise no contract is held. unbind, destroy and unbindNow release those
 * subscriptions. bound is reset to false on each subscribe and changed through setBound.
 */
package feature.mdbuttons;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.ClientContext;
import jclient.InstrumentState;
import jclient.record.AccessLevelListener;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordBase;
import twslaunch.trader.common.Disposable;

public class SessionButtonBinder extends RecordBase implements Disposable {

    private static final int LONG_DELAY_MS = 6000;
    private static final int SHORT_DELAY_MS = 2500;

    private Contract2 session;
    private final AccessLevelListener<RecordEvent> listener = new SessionAccessCallback(this);
    private boolean bound = false;

    public boolean isBound() {
        return bound;
    }

    /**
     * Does nothing here; DelayedButtonBinder overrides it to schedule a delayed bind.
     */
    public void scheduleBind() {
    }

    @Override
    public void onUpdate(RecordEvent data) {
    }

    @Override
    public void destroy() {
        unbind();
    }

    private static ClientContext getContext() {
        return ClientContext.instance();
    }

    public boolean isEligible(InstrumentState  state) {
        // Any one of the four states makes the contract eligible.
        return state.isActive() || state.isPending() || state.isReady() || state.isComplete();
    }

    public void bind(Contract2 c) {
        unbind();

        if (Contract2.isNull(c)) {
            session = Contract2.NULL;
            return;
        }

        InstrumentState  state = c.getRecord().getState(KeepAlivePreference.AS_IS);

        // Example: a state that is none of active, pending, ready or complete leads to both
        // subscriptions, with bound set to false.
        if (state != null && !isEligible(state)) {
            session = c;
            bound = false;
            session.getRecord().subscribe(this, 3);
            OverlineFactory.subscribe(session, listener);
            return;
        }

        session = Contract2.NULL;
    }

    private void unbind() {
        // session is reset whatever happens, so a second unbind does nothing.
        if (!Contract2.isNull(session)) {
            session.getRecord().unsubscribe(this);
            OverlineFactory.unsubscribe(session, listener);
        }
        session = Contract2.NULL;
    }

    static void setBound(SessionButtonBinder binder, boolean bound) {
        binder.bound = bound;
    }

    /** Drops the binder's current subscription at once. */
    static void unbindNow(SessionButtonBinder binder) {
        binder.unbind();
    }

    public static void postTask(Contract2 fromContract, StartCallback callback) {
        getContext().getTaskQueue().post(new StartTask(callback, fromContract));
    }
}
