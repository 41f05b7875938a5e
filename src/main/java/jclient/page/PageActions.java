package jclient.page;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import feature.configure.SettingsDialog;

import jclient.ClientContext;

import trader.common.tag.Tags;
import trader.configuration.data.AbstractConfiguration;

/**
 * Actions that pages offer on their buttons, e.g. the settings button of an empty calendar.
 */
public final class PageActions {

    /** Opens the calendar settings, over the window of the button pressed. */
    public static final ActionListener SETTINGS = new SettingsOpener(Tags.CALENDAR_SETTINGS);

    /** Opens the settings of the web calendar, over the window of the button pressed. */
    public static final ActionListener WEBAPP_SETTINGS = new SettingsOpener(Tags.CALENDAR_WEBAPP);

    private PageActions() {
    }

    /** Opens the settings dialog on the node with the given title under the settings category. */
    private static final class SettingsOpener implements ActionListener {
        private final Tags node;

        SettingsOpener(Tags node) {
            this.node = node;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            SettingsDialog settings = AbstractConfiguration.getInstance().settingsNavigator();
            if (settings == null) {
                return;
            }
            Window parent = e != null && e.getSource() instanceof Component
                    ? SwingUtilities.getWindowAncestor((Component) e.getSource()) : null;
            if (parent == null) {
                parent = ClientContext.mainWindow();
            }
            settings.open(parent, Tags.SETTINGS_CATEGORY.key(), node.text());
        }
    }

    /**
     * The page's default action when no sidecar editor takes the event: brings the window the
     * event's source belongs to, else the main window, to the front.
     */
    public static final ActionListener DEFAULT_ACTION = new WindowOpener();

    /** Brings the window of the event's source (the main window without one) to the front. */
    private static final class WindowOpener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Window window = e != null && e.getSource() instanceof Component
                    ? (e.getSource() instanceof Window ? (Window) e.getSource() : SwingUtilities.getWindowAncestor((Component) e.getSource()))
                    : null;
            if (window == null) {
                window = ClientContext.mainWindow();
            }
            if (window == null) {
                return;
            }
            if (!window.isVisible()) {
                window.setVisible(true);
            }
            if (window instanceof java.awt.Frame && (((java.awt.Frame) window).getExtendedState() & java.awt.Frame.ICONIFIED) != 0) {
                ((java.awt.Frame) window).setExtendedState(((java.awt.Frame) window).getExtendedState() & ~java.awt.Frame.ICONIFIED);
            }
            window.toFront();
            window.requestFocus();
        }
    }

    /**
     * An action named by the tag that opens the page through the registry, detached in a window of
     * its own or not; it is enabled while the registry can open the page.
     */
    public static javax.swing.Action createAction(trader.common.tag.Tag tag, boolean detached, PageType page,
            PageRegistry registry) {
        javax.swing.AbstractAction action = new javax.swing.AbstractAction(tag == null ? page.getKey() : tag.getText()) {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                registry.open(page, detached);
            }

            @Override
            public boolean isEnabled() {
                return super.isEnabled() && registry != null && registry.isRegistered(page);
            }
        };
        return action;
    }
}
