/*
 * Hides the panel's loading widget unless loading was switched back on before it ran.
 */
package com.ib.chart.common;

class HideWidgetTask implements Runnable {

	final LoadingPanel panel;

	HideWidgetTask(LoadingPanel panel) {
		this.panel = panel;
	}

	@Override
    public void run() {
		if (!panel.loading.get()) {
			panel.loadingWidget.setVisible(false);
		}
	}
}
