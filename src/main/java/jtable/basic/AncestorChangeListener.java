/*
 * Refreshes the given ComponentHost on every change event except those raised while an
 * InvocationEvent is being dispatched, or while a component whose nearest ComponentHost ancestor
 * is this host is being resized.
 */
package jtable.basic;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ComponentEvent;
import java.awt.event.InvocationEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * refreshes the host on change events, except during invocation events
 * and resizes of components inside the host
 */
class AncestorChangeListener implements ChangeListener {

	final ComponentHost host;
	
	AncestorChangeListener(ComponentHost host) {
		super();
		this.host = host;
	}	

	public void stateChanged(ChangeEvent e) {
		final AWTEvent evt = EventQueue.getCurrentEvent();
		// getCurrentEvent is the event the dispatch thread is handling, so changes made from
		// invokeLater-style runnables never cause a refresh.
		if (evt instanceof InvocationEvent) return;
		// A null current event (as when called off the dispatch thread), a non-resize event or a
		// resize outside this host all lead to a refresh.
		if (!(evt instanceof ComponentEvent) 
				|| evt.getID() != ComponentEvent.COMPONENT_RESIZED 
				|| !(evt.getSource() instanceof Component) 
				|| SwingUtilities.getAncestorOfClass(ComponentHost.class, (Component) evt.getSource()) != host) ComponentHost.refresh(host);
	}

}
