package jclient;

import jcolumn.Layout;
import jcolumn.LayoutCustomizer;

import jutils.ListenerList;

/** The session's workspace: the shared state of its pages, such as the layout listeners. */
public class Workspace {

    private final LayoutManager layoutManager = new LayoutManager();

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** Tells the customizers registered with the workspace about layout changes. */
    public static class LayoutManager {
        private final ListenerList<LayoutCustomizer> layoutListeners = new ListenerList<>();

        public ListenerList<LayoutCustomizer> getLayoutListeners() {
            return layoutListeners;
        }

        /** Lets every registered customizer modify the layout. */
        public void customize(Layout layout) {
            for (LayoutCustomizer customizer : layoutListeners.getAll()) {
                customizer.customize(layout);
            }
        }

        /** Passes the layout to the customizers' further step, e.g. when it is replaced or removed. */
        public void customizeExtra(Layout layout) {
            for (LayoutCustomizer customizer : layoutListeners.getAll()) {
                customizer.customizeExtra(layout);
            }
        }
    }
}
