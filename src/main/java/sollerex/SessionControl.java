package sollerex;

import com.ib.jolt.util.log.LogWriter;

/**
 * Control of a plain price scan session: its state, and cancellation, which makes the session
 * drop the scans still to come.
 */
final class SessionControl implements PricescanControlIf {
	private final AggregatedPricescanSession session;

	SessionControl(AggregatedPricescanSession session, PortfolioObserver ignored) {
		this.session = session;
	}

	@Override
	@SuppressWarnings("unchecked")
	public RequestState getState() {
		return (RequestState) AggregatedPricescanSession.getState(session).get();
	}

	@Override
	@SuppressWarnings("unchecked")
	public void cancelRequest() {
		RequestState previous = (RequestState) AggregatedPricescanSession.getState(session).getAndSet(RequestState.Canceled);
		if (previous == RequestState.Done || previous == RequestState.Failed) {
			// a finished session keeps its state
			AggregatedPricescanSession.getState(session).set(previous);
			LogWriter.Warn(this, "Finished session can't be canceled!", AggregatedPricescanSession.getName(session), previous);
			return;
		}
		LogWriter.Info(this, "Canceled session", AggregatedPricescanSession.getName(session));
	}
}
