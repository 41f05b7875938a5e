package com.ib.chart;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ClientContext;

import feature.configure.plugins.generic.ConfigTreeNode;

import trader.common.Icons;

/**
 * Window action that opens the chart settings in the configurator, over the main window; used by
 * the thumbnail chart window to configure thumbnails.
 */
class BaseParser extends AbstractAction {
    private static final long serialVersionUID = 1L;

    final ChartWindow window;

    BaseParser(ChartWindow window, String name, Icons icon) {
        super(name, icon == null ? null : icon.getIcon());
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String path = window.control().getConfigurator().findNodePath("Charts", ConfigTreeNode.DISPLAY_TAG);
        if (path == null) {
            // nothing to open; the settings tree has no chart node
            ChartWindow._access$900().warn("Can't configure the thumbnail, the chart settings node wasn't found.");
            return;
        }
        window.control().getConfigurator().open(path, ClientContext.getMainWindow(), true);
    }
}
