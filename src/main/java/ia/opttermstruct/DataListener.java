/*
 * Receives contract data and queues each update with StringUtils.invokeLater as a
 * TermStructOpenTask holding this listener, which gives the task the owner and selection. Status
 * messages have no effect.
 */
package ia.opttermstruct;

import jclient.Contract2;

import pelbetec.selection.SelectionContext;

import jutils.StringUtils;

import trader.common.data.DataCallback;

class DataListener implements DataCallback {
	
	final SelectionContext selection;
	final secondaryOfferingsKey owner;
	
	DataListener(secondaryOfferingsKey owner, SelectionContext selection) {
		this.owner = owner;
		this.selection = selection;
	}

	@Override public void onData(final Contract2 contractData) {
		StringUtils.invokeLater(new TermStructOpenTask(this, contractData));
	}

	@Override public void onStatus(String status) {
	}
}
