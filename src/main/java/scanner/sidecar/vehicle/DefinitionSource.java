package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches the filter panels of a sidecar column model: a component added to an attached panel is
 * passed to the registered listeners, and the panel that last gained focus is remembered.
 */
class DefinitionSource implements ContainerListener {
    private final List<ComponentAddListener> listeners = new ArrayList<>();
    /** Told of each panel that gains the focus. */
    private final List<PanelFocusListener> focusListeners = new ArrayList<>();
    private final List<Container> attached = new ArrayList<>();
    private Container focusedPanel;

    void addListener(ComponentAddListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Registers a listener told of each filter panel that gains the focus. */
    void addListener(PanelFocusListener listener) {
        if (listener != null && !focusListeners.contains(listener)) {
            focusListeners.add(listener);
        }
    }

    void removeListener(PanelFocusListener listener) {
        focusListeners.remove(listener);
    }

    /** Starts watching the panel; attaching the same panel twice has no effect. */
    void attach(Container panel) {
        if (panel == null || attached.contains(panel)) {
            return;
        }
        attached.add(panel);
        panel.addContainerListener(this);
    }

    /** Records the panel that gained focus and watches it from then on. */
    void focusPanel(Container panel) {
        focusedPanel = panel;
        attach(panel);
        for (PanelFocusListener listener : new ArrayList<>(focusListeners)) {
            if (listener.accepts(panel)) {
                listener.matches(panel);
            }
        }
    }

    Container getFocusedPanel() {
        return focusedPanel;
    }

    /** Stops watching every panel and drops the listeners. */
    void destroy() {
        for (Container panel : attached) {
            panel.removeContainerListener(this);
        }
        attached.clear();
        listeners.clear();
        focusListeners.clear();
        focusedPanel = null;
    }

    @Override
    public void componentAdded(ContainerEvent event) {
        Component child = event.getChild();
        for (ComponentAddListener listener : new ArrayList<>(listeners)) {
            listener.packWindow(child);
        }
    }

    @Override
    public void componentRemoved(ContainerEvent event) {
        if (event.getChild() == focusedPanel) {
            focusedPanel = null;
        }
    }
}
