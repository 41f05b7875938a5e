package feature.blotter;

import java.awt.event.ActionEvent;

import jclient.ClientContext;

import trader.action.WindowAction;
import trader.tab.ActivatableContainer;

/** Actions that bring a blotter window to the front. */
final class BlotterWindowActions {

    private BlotterWindowActions() {
    }

    /**
     * An action showing the blotter window the settings belong to, for the component's section;
     * the session's blotter window is activated.
     */
    static WindowAction createAction(BlotterSettings settings, BlotterWindowTracker.BlotterComponent component, String name) {
        return new ShowBlotterAction(settings, component, name);
    }

    /** Activates the window holding the session's blotter tab. */
    private static final class ShowBlotterAction extends WindowAction {
        private static final long serialVersionUID = 1L;

        private final BlotterSettings settings;
        private final BlotterWindowTracker.BlotterComponent component;

        ShowBlotterAction(BlotterSettings settings, BlotterWindowTracker.BlotterComponent component, String name) {
            super(name);
            this.settings = settings;
            this.component = component;
        }

        @Override
        public void onAction(ActionEvent e) {
            ActivatableContainer container = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            if (container != null) {
                container.activate();
            }
        }

        @Override
        public String toString() {
            return "ShowBlotter[" + component + ", " + (settings == null ? "" : settings.getEntityName()) + "]";
        }
    }
}
