package com.ib.chart.spreadanalyzer.business;

import java.util.function.DoubleConsumer;

import jclient.Contract2;

import jutils.StringUtils;

import nia.ValueSubscription;

final class ScanSubscription extends ValueSubscription {

	ScanSubscription(Contract2 contract, String requestId, DoubleConsumer scanListener) {
		super(contract, requestId, scanListener);
	}

	/**
	 * Passes on the first valid value and destroys the subscription afterwards.
	 */
	@Override
	protected void onUpdate() {
		// Invalid values are dropped and the subscription stays open for the next update.
		if (!StringUtils.isValid(getValue())) {
			return;
		}
		super.onUpdate();

		// Destroyed after the first valid value is passed on, so the listener receives exactly one
		// value.
		destroy();
	}
}
