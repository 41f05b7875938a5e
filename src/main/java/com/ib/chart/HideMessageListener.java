package com.ib.chart;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Follows the "hide message" box of the sub chart instrument dialog: while it is ticked the window
 * no longer asks which instrument a new sub chart shows.
 */
class HideMessageListener implements ActionListener {

	final SubChartInstrumentDialog dialog;
	final ChartWindow chartWindow;

	HideMessageListener(SubChartInstrumentDialog dialog, ChartWindow chartWindow) {
		this.dialog = dialog;
		this.chartWindow = chartWindow;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		chartWindow.setAskSubChartInstrument(!SubChartInstrumentDialog.getHideMessageBox(dialog).isSelected());
	}
}
