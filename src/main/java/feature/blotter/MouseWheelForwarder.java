/*
 * Global AWT listener that passes wheel events to one of two adapters by source: a ClientContext
 * goes to the blotter adapter and a MassEditTable to the mass edit adapter. Events from any other
 * source are ignored.
 */
package feature.blotter;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseWheelEvent;

import jclient.ClientContext;

import veldaren.massedit.MassEditTable;

class MouseWheelForwarder implements AWTEventListener {
    private final MouseAdapter blotterWheelAdapter;
    private final MouseAdapter massEditWheelAdapter;
    final FilterPanelFactory manager;

    MouseWheelForwarder(FilterPanelFactory manager) {
        this.manager = manager;
        this.blotterWheelAdapter = new BlotterWheelAdapter(this);
        this.massEditWheelAdapter = new MassEditWheelAdapter(this);
    }

    @Override
    public void eventDispatched(final AWTEvent event) {
        if (event.getSource() instanceof ClientContext) {
            // The cast requires that only MouseWheelEvents reach this listener; any other event
            // type from these sources would throw ClassCastException.
            blotterWheelAdapter.mouseWheelMoved((MouseWheelEvent) event);
            return;
        }
        if (event.getSource() instanceof MassEditTable) {
            massEditWheelAdapter.mouseWheelMoved((MouseWheelEvent) event);
        }
    }
}
