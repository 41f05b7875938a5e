package com.ib.chart.spreadanalyzer.business;

import com.ib.jolt.ref.time.Expiry;

import java.util.List;

import jclient.Contract2;

import sollerex.BasicPositionIf;

/**
 * A request to analyse the spread of the positions in a contract at an expiry. It may be cancelled
 * while its pricescan runs; responses built from it then report themselves cancelled.
 */
public class SpreadAnalyzerRequest extends BaseResponse {
	private volatile boolean cancelled;

	public SpreadAnalyzerRequest(Contract2 contract, List<BasicPositionIf> positions, Expiry expiry,
			double underlyingPrice) {
		super(contract, positions, underlyingPrice);
		setExpiry(expiry);
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}

	@Override
	public String toString() {
		return "SpreadAnalyzerRequest[" + super.toString() + ",cancelled=" + cancelled + "]";
	}
}
