/*
 * Window action that opens the configurator at the chart display settings node, or logs a warning
 * when that node is not found; its button carries the chart-settings tooltip.
 */
package com.ib.chart;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

import jclient.ClientContext;

import feature.configure.plugins.generic.ConfigTreeNode;

import trader.action.WindowAction;
import trader.common.tag.Tags;

class ChartSettingsAction extends WindowAction {
	
	final ChartWindow chartWindow;

	ChartSettingsAction(ChartWindow cw) {
		super();
		this.chartWindow = cw;
	}

	@Override
	public void onAction(ActionEvent e) {
	    boolean b = ChartWindow.isGuardClear();
	    // The path is looked up on each action, so a null result means the Charts display node is
	    // absent from the configurator tree.
	    String configNodePath = this.chartWindow.control().getConfigurator().findNodePath("Charts", ConfigTreeNode.DISPLAY_TAG);
	    if (b) {
	        if (configNodePath != null) {
	            this.chartWindow.control().getConfigurator().open(configNodePath, ClientContext.getMainWindow(), true);
	            return;
	        }
	    }
	    // Reached when no node path was found, or when isGuardClear() returned false.
	    ChartWindow._access$900().warn("Can't open settings, since config node " + Tags.CHARTS.getText() + "->" + Tags.CHART_SETTINGS.getText() + " wasn't found.");
	}

	@Override
	public JButton createButton() {
		JButton b = super.createButton();
		b.setToolTipText(Tags.CHART_SETTINGS.getText());
		return b;
	}
}
