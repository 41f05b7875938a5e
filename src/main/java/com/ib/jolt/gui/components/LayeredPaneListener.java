package com.ib.jolt.gui.components;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;

/**
 * Keeps an overlay layer as large as the frame's layered pane, so the popup stays centred when
 * the frame is resized.
 */
class LayeredPaneListener extends ComponentAdapter
{
	private final OverLayer layer;
	private final JFrame frame;
	
	LayeredPaneListener(OverLayer layer, JFrame frame)
	{
		this.layer = layer;
		this.frame = frame;
	}
	
	@Override
	public void componentResized(ComponentEvent e)
	{
		Dimension dim = frame.getLayeredPane().getSize();
		if (dim.equals(layer.getPreferredSize()))
			return;
		layer.setPreferredSize(dim);
		layer.setBounds(0, 0, dim.width, dim.height);
		layer.revalidate();
	}
}
