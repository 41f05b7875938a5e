/*
 * Builds a cash rebalance request listing amounts per currency for one account id and carries a
 * future for its CashRebalanceResult. The caller tracks it as a PendingRequest by the "RBFX" key
 * and completes the future when the reply comes back. Fields are written only through the
 * StringBuilder overload; the StringBuffer overload only reports an error.
 */
package jfix;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.rebalance.portfolio.CashRebalanceResult;

public final class RebalanceCashRequest extends FixComponent implements PendingRequest {
	private static final Logger logger = LogManager.getLogger(RebalanceCashRequest.class);
	private final String requestKey;
	private String requestId;
	/**
	 * A LinkedHashMap keeps insertion order, so currencies are written in the order the caller's
	 * map gave them.
	 */
	private final Map<String, Double> currencyRequests = new LinkedHashMap<>();
	private final CompletableFuture<CashRebalanceResult> future = new CompletableFuture<>();

	@Override
	public String getRequestKey() {
		return requestKey;
	}
	
	public String getRequestId() {
		return requestId;
	}

	public CompletableFuture<CashRebalanceResult> getFuture() {
		return future;
	}
	
    @Override
	protected Appendable createBuffer() {
		return new StringBuilder();
	}

    public RebalanceCashRequest(String requestId, Map<String, Double> currencyRequests) {
		this.requestId = requestId;
		// Copies the entries, so later changes to the caller's map do not change this request.
		this.currencyRequests.putAll(currencyRequests);
		this.requestKey = createRequestId("RBFX");
	}

	@Override
	public void appendTo(StringBuilder buffer) {
		appendTag(buffer, 6040, 259);
		appendTag(buffer, 6556, requestKey);
		// The id passed to the constructor goes out in tag 1, beside the generated key in tag
		// 6556.
		appendTag(buffer, 1, requestId);
		// Each entry writes a currency and its amount as a pair, so two currencies give tags 15,
		// 8099, 15, 8099; a null amount throws when it is unboxed.
		for (Map.Entry<String, Double> entry : currencyRequests.entrySet()) {
			appendTag(buffer, 15, entry.getKey());
			appendTag(buffer, 8099, entry.getValue().doubleValue());
		}
	}

	@Override
	public void appendTo(StringBuffer buffer) {
		StringUtils.reportError("not supported.");}
	
    private final String describe() {
		// Lists the currencies and the amounts as two separate collections, which line up by
		// position because the map keeps its order.
		return String.format("FixRebalanceCashRequest: m_requestId=%s, requestId=%s, m_currencyRequests=%s, m_currencyRequests=%s", requestKey, requestId, currencyRequests.keySet(), currencyRequests.values());
	}
	
	@Override
	public String toString() {
		return describe();
	}
}
