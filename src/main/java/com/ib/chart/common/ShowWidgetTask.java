/*
 * Shows the panel's loading widget when run, but only if that panel is still loading.
 */
package com.ib.chart.common;

class ShowWidgetTask implements Runnable {

	final LoadingDelayTask owner;

	ShowWidgetTask(LoadingDelayTask owner) {
		this.owner = owner;
	}

	@Override
    public void run() {
		if (owner.panel.loading.get()) {
			owner.panel.loadingWidget.setVisible(true);
		}
	}
}
