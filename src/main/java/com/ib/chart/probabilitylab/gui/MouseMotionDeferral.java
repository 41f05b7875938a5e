/*
 * Delivers a mouse motion event to the owner panel only once its chart reports ready. Until then
 * it puts itself back on the Swing event queue, reusing the same event and layer each time.
 */
package com.ib.chart.probabilitylab.gui;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;

class MouseMotionDeferral implements Runnable {
	
	final MouseEvent event;
	final JXLayer layer;
	final PdfChartLayerPanel owner;
	MouseMotionDeferral( PdfChartLayerPanel owner, MouseEvent event, JXLayer layer) {
		this.owner = owner;
		this.event = event;
		this.layer = layer;
	}
	@Override
	public void run() {
		if (PdfChartLayerPanel.getChart( owner).isReady() ) {
			owner.processMouseMotionEvent(event, layer);
		} else { // not ready yet, keep deferring.
			SwingUtilities.invokeLater( this);
		}
	}
}
