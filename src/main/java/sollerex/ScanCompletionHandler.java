/*
 * Completes a session once its collector reports it is finished. The compare-and-set from
 * PscanCollection to Done lets only one call proceed, and that call fills missing reason names
 * before passing the request, prices and reason names to the response.
 */
package sollerex;

import java.util.function.Consumer;

final class ScanCompletionHandler implements Consumer<PscanCollector> {
	final AggregatedPricescanSession session;

	private ScanCompletionHandler(AggregatedPricescanSession session) {
		this.session = session;
	}

	public void accept(PscanCollector c) {
		if (!AggregatedPricescanSession.getState(this.session).compareAndSet(PricescanControlIf.RequestState.PscanCollection, PricescanControlIf.RequestState.Done)) {
			return;
		}

		AggregatedPricescanSession.fillReasonNames(this.session);
		AggregatedPricescanSession.getResponse(this.session).onPriceScanReady(AggregatedPricescanSession.getRequest(this.session), AggregatedPricescanSession.getTheoreticalPrices(this.session), AggregatedPricescanSession.getReasonNames(this.session));
	}

	ScanCompletionHandler(AggregatedPricescanSession session, PortfolioObserver ignored) {
		this(session);
	}
}
