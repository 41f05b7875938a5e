package com.ib.chart.common;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

/**
 * Runs when the loading delay has passed and queues showing the loading widget on the EDT.
 */
class LoadingDelayTask extends TimerTask {

	final LoadingPanel panel;

	LoadingDelayTask(LoadingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new ShowWidgetTask(this));
	}
}
