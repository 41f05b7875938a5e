/*
 * Carries the outcome of one portfolio analytics request. It is either a success with a date,
 * portfolios and NAVs keyed by account, or a rejection with a reason. The parser fills the
 * package-visible portfolios and navByAccount after construction, and callers read them through
 * unmodifiable views. isError depends only on whether rejectReason is non-null.
 */
package com.ib.risknav.pfanalytics;

import com.ib.jolt.util.DontObfuscate;
import com.ib.jolt.util.Maps;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@DontObfuscate
public final class PortfolioAnalyticsResponse {
	private final String requestId;
	private final String date;				// only on success
	final List<Portfolio> portfolios = new LinkedList<>();
	/**
	 * parseNav puts entries by account, so a later NAV for the same account replaces an earlier
	 * one.
	 */
	final Map<String, Nav> navByAccount = Maps.newTreeMap();	// key=account
	private final String rejectReason;		// only on error
	
	public static PortfolioAnalyticsResponse success(PortfolioAnalyticsRequest rq, String r) {
		// Despite the name, a reply that fails to parse also comes back rejected, carrying the
		// exception text, so callers must still check isError.
		return PortfolioAnalyticsXmlParser.parse3(rq.getRequestId(), r);
	}

	public static PortfolioAnalyticsResponse rejected(PortfolioAnalyticsRequest rq, String r) {
		return new PortfolioAnalyticsResponse(rq.getRequestId(), r, null);
	}

	PortfolioAnalyticsResponse(String requestId, String reject, String date) {
		this.requestId = requestId;
		rejectReason = reject;
		this.date = date;
	}
	
	public String getRequestId() {
		return requestId;
	}

	public String getDate() {
		return date;
	}
	
	public List<Portfolio> getPortfolios() {
		return Collections.unmodifiableList(portfolios);
	}

	public Map<String, Nav> getNavByAccount() {
		return Collections.unmodifiableMap(navByAccount);
	}

	public boolean isError() {
		return rejectReason != null;
	}
	
	public String getRejectReason() {
		return rejectReason;
	}
	
	@Override public String toString() {
		String flag = PortfolioAnalyticsRequest.flag();
		return requestId + ":" + (flag == null && !isError() ?		//$NON-NLS-1$
				date + "/" + portfolios + "/" + navByAccount :		//$NON-NLS-1$ //$NON-NLS-2$
				rejectReason);
	}
}
